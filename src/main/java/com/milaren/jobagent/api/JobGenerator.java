/*
 * Builds a result from job input, configured through properties.
 */
package com.milaren.jobagent.api;

import java.util.Properties;

public interface JobGenerator {
    JobResult generate(final JobInput input);
    void setProperties(final Properties properties);
}
