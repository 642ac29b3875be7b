/*
 * Stores outputs in a HashMap, so a second put for the same path replaces the earlier bytes.
 */
package com.milaren.jobagent.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProductionJobResult implements JobResult {

    private final Map<String, byte[]> result = new HashMap<>();

    @Override
    public void put(String path, byte[] data) {
        this.result.put(path, data);
    }

    @Override
    public Set<String> getFilenames() {
        // This is a live key view, so removing a path through it also removes that output.
        return this.result.keySet();
    }

    @Override
    public Map<String, byte[]> getOutputs() {
        // The backing map itself is returned, so changes made through it change this result.
        return this.result;
    }
}
