/*
 * Turns a raw job string into a result, with setters for a generator and properties.
 */
package com.milaren.jobagent.api;

import java.util.Properties;

public interface JobConsumer {
    JobResult consume(String rawJob);
    void setJobGenerator(final JobGenerator jobGenerator);
    void setProperties(final Properties properties);
}
