/*
 * Reads a whole job file as UTF-8 text and hands it to a consumer that turns each "path=text" line
 * into an output. It then writes every output as a file under the output directory and deletes the
 * job file. main builds the two properties from its arguments, wires the nested LineConsumer and
 * runs a single cycle through start. setProperties must run before start, because both file fields
 * stay null until then.
 */
package com.milaren.jobagent.example;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import com.milaren.jobagent.api.AbstractJobProducer;
import com.milaren.jobagent.api.JobConsumer;
import com.milaren.jobagent.api.JobGenerator;
import com.milaren.jobagent.api.JobResult;
import com.milaren.jobagent.api.ProductionJobResult;
import com.milaren.jobagent.api.exceptions.ConsumerException;

/**
 * A caller's producer: writes each "path=text" line of JOBFILE to that path under OUTDIR.
 */
public class FileJobExample extends AbstractJobProducer {

    private File jobFile;
    private File outputDir;

    public static void main(final String[] args) {
        final Properties properties = new Properties();
        // args[0] is the job file and args[1] the output directory, and fewer than two arguments
        // throws ArrayIndexOutOfBoundsException.
        properties.setProperty("jobFile", args[0]);
        properties.setProperty("outputDir", args[1]);
        final FileJobExample producer = new FileJobExample();
        producer.setProperties(properties);
        producer.setConsumer(new LineConsumer());
        producer.start();
    }

    @Override
    public void setProperties(final Properties properties) {
        // A missing property yields null, and new File(null) throws NullPointerException.
        this.jobFile = new File(properties.getProperty("jobFile"));
        this.outputDir = new File(properties.getProperty("outputDir"));
    }

    @Override
    public void start() {
        // Runs exactly one cycle, with no loop or scheduling.
        this.process();
    }

    @Override
    public void produceRawjob() {
        try {
            this.rawJob = FileUtils.readFileToString(this.jobFile, StandardCharsets.UTF_8);
        } catch(final IOException e) {
            // A read error is treated as having no job, so the consumer is skipped for this cycle.
            this.rawJob = null;
        }
    }

    @Override
    public void storeResult() {
        // When no result was created, nothing is written and the job file stays in place.
        if(!this.resultCreated()) {
            this.logInfo("Nothing to store");
            return;
        }
        for(final Map.Entry<String, byte[]> output : this.result.getOutputs().entrySet()) {
            try {
                // Keys are paths under outputDir, so the line "logs/a.txt=hi" writes the bytes of
                // "hi" to OUTDIR/logs/a.txt, creating missing parent folders.
                FileUtils.writeByteArrayToFile(new File(this.outputDir, output.getKey()), output.getValue());
            } catch(final IOException e) {
                // A failed write is logged and the loop continues, and the job file is still
                // deleted afterwards.
                this.logError("Could not write " + output.getKey(), e);
            }
        }
        // The list is mutable because deleteResources clears the list it is given.
        this.deleteResources(new ArrayList<>(List.of(this.jobFile)));
    }

    @Override
    public void logInfo(final String message) {
        System.out.println(message);
    }

    @Override
    public void logError(final String message, final Throwable cause) {
        System.err.println(message + " " + cause.getMessage());
    }

    static class LineConsumer implements JobConsumer {

        @Override
        public JobResult consume(final String rawJob) {
            final JobResult result = new ProductionJobResult();
            // \R matches any line break such as \n or \r\n, and trailing empty lines are dropped
            // by split.
            for(final String line : rawJob.split("\\R")) {
                // Only the first '=' splits, so "a=b=c" writes "b=c" to path "a".
                final int eq = line.indexOf('=');
                if(eq < 0) {
                    // One bad line, including an empty or blank one inside the text, fails the
                    // whole job, and no partial result is returned.
                    throw new ConsumerException("Line without '=': " + line, null);
                }
                result.put(line.substring(0, eq), line.substring(eq + 1).getBytes(StandardCharsets.UTF_8));
            }
            return result;
        }

        @Override
        public void setJobGenerator(final JobGenerator jobGenerator) {
        }

        @Override
        public void setProperties(final Properties properties) {
        }
    }
}
