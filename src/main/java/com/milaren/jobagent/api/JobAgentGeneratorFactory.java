/*
 * Takes properties for configuration and hands out a job consumer.
 */
package com.milaren.jobagent.api;

import java.util.Properties;

public interface JobAgentGeneratorFactory {
    void setProperties(final Properties properties);
    JobConsumer getConsumer();
}
