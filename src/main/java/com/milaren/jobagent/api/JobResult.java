/*
 * Output of a job: byte contents keyed by path, plus the set of paths.
 */
package com.milaren.jobagent.api;

import java.util.Map;
import java.util.Set;

public interface JobResult {
    void put(final String path, final byte[] data);
    Set<String> getFilenames();
    Map<String, byte[]> getOutputs();
}
