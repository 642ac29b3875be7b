/*
 * Marker type with no members, passed as input to generate.
 */
package com.milaren.jobagent.api;

public interface JobInput {
}
