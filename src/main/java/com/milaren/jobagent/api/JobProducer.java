/*
 * A job source that can be started, run one cycle, and given a consumer and properties.
 */
package com.milaren.jobagent.api;

import java.util.Properties;

public interface JobProducer {
    void start();
    void process();
    void setConsumer(final JobConsumer jc);
    void setProperties(final Properties properties);
}
