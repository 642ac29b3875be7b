/*
 * Runs one job cycle: subclasses supply the raw job and store the result, while this class clears
 * old state, passes the job to the consumer set by setConsumer and logs the outcome.
 */
package com.milaren.jobagent.api;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public abstract class AbstractJobProducer implements JobProducer {

    private JobConsumer jc;

    protected String rawJob;
    protected JobResult result;

    public abstract void logInfo(String message);
    public abstract void logError(String message, Throwable cause);
    public abstract void produceRawjob();
    public abstract void storeResult();

    @Override
    public void setConsumer(final JobConsumer jc) {
        this.jc = jc;
    }

    @Override
    public void process() {
        // Clearing first stops a result from an earlier cycle being stored again when this cycle
        // finds no job.
        this.resetState();
        this.produceRawjob();
        this.consume();
        this.storeResult();
    }

    private void resetState() {
        this.rawJob = null;
        this.result = null;
    }

    private void consume() {
        if(this.rawJob == null) {
            this.logInfo("No job found that can be processed");
            return;
        }

        this.logInfo("Processing job");
        try {
            this.result = jc.consume(this.rawJob);
        } catch(Exception e) {
            this.logError("Could not process job.", e);
        }
    }

    protected boolean resultCreated() {
        // A result holding no files counts as not created, the same as a null result.
        return this.result != null && !this.result.getFilenames().isEmpty();
    }

    protected void deleteResources(final List<File> files) {
        if(files == null) {
            return;
        }

        for(final File file : files) {
            try {
                FileUtils.forceDelete(file);
            } catch(final IOException e) {
                this.logError("Could not delete file: " + file.getAbsolutePath(), e);
            }
        }

        // The list is cleared only after every delete was tried, so files that failed to delete
        // are dropped from it as well.
        if(files != null && !files.isEmpty()) {
            files.clear();
        }
    }
}
