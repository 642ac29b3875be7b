/*
 * Tests the job cycle of AbstractJobProducer, with the test class serving as its own consumer. A
 * nested subclass supplies a scripted raw job, records what it stores and collects log lines.
 * consume records each raw job, then either throws a preset failure or returns a preset result.
 * Each test runs cycles through process and checks the consumed jobs, the stored result,
 * resultCreated and the logged messages. One test drives deleteResources over a missing file, a
 * plain file and a non-empty folder.
 */
package com.milaren.jobagent.api;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.milaren.jobagent.api.exceptions.ConsumerException;

public class AbstractJobProducerTest implements JobConsumer {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> logs = new ArrayList<>();
    private final List<String> consumed = new ArrayList<>();
    private final Producer producer = new Producer();
    private JobResult next = new ProductionJobResult();
    /**
     * When set, consume throws it after recording the job, which simulates a consumer failure.
     */
    private RuntimeException failure;

    private class Producer extends AbstractJobProducer {
        String nextJob;
        /**
         * Starts non-null so the tests can show that a cycle overwrites it with null when no
         * result exists.
         */
        JobResult stored = new ProductionJobResult();

        public void logInfo(final String message) {
            logs.add(message);
        }

        public void logError(final String message, final Throwable cause) {
            // Joins the message and the cause text with "|" so one assertion checks both.
            logs.add(message + "|" + cause.getMessage());
        }

        public void produceRawjob() {
            // A null nextJob stands for "no job available" in the tests below.
            this.rawJob = this.nextJob;
        }

        public void storeResult() {
            this.stored = this.result;
        }

        public void start() {
        }

        public void setProperties(final Properties properties) {
        }
    }

    public JobResult consume(final String rawJob) {
        this.consumed.add(rawJob);
        if(this.failure != null) {
            throw this.failure;
        }
        return this.next;
    }

    public void setJobGenerator(final JobGenerator jobGenerator) {
    }

    public void setProperties(final Properties properties) {
    }

    /**
     * The same producer instance is reused across calls, so a second call shows whether state from
     * the previous cycle is reset.
     */
    private void process(final String job) {
        this.producer.setConsumer(this);
        this.producer.nextJob = job;
        this.producer.process();
    }

    @Test
    public void cycleStoresConsumerResultAndNextCycleStartsReset() {
        // One output makes resultCreated true, while emptyResultCountsAsNone leaves next empty and
        // expects false.
        this.next.put("out.txt", new byte[] {1});
        this.process("job");
        assertEquals(List.of("job"), this.consumed);
        assertSame(this.next, this.producer.stored);
        assertTrue(this.producer.resultCreated());

        // The second cycle fails in the consumer, and stored becoming null shows the earlier
        // result is not carried over.
        this.failure = new ConsumerException("bad", null);
        this.process("job");
        assertNull(this.producer.stored);
    }

    @Test
    public void noJobSkipsConsumerButStillStores() {
        this.process(null);
        assertTrue(this.consumed.isEmpty());
        // This is expected to be the only log line, so no "Processing job" line is written when
        // rawJob is null.
        assertEquals(List.of("No job found that can be processed"), this.logs);
        assertNull(this.producer.stored);
    }

    @Test
    public void failingConsumerIsLoggedAndKeepsNoResult() {
        this.failure = new ConsumerException("broken line", null);
        this.process("job");
        // The expected order is the start line before consuming, then the error line built from
        // the message and the cause text.
        assertEquals(List.of("Processing job", "Could not process job.|broken line"), this.logs);
        assertNull(this.producer.stored);
    }

    @Test
    public void emptyResultCountsAsNone() {
        this.process("job");
        assertSame(this.next, this.producer.stored);
        assertFalse(this.producer.resultCreated());
    }

    @Test
    public void deleteResourcesLogsFailuresGoesOnAndClearsList() throws Exception {
        final File missing = new File(this.tmp.getRoot(), "missing");
        final File dir = this.tmp.newFolder("dir");
        new File(dir, "b.txt").createNewFile();
        // A mutable copy is needed because deleteResources is expected to clear the list it
        // receives.
        final List<File> files = new ArrayList<>(List.of(missing, this.tmp.newFile("a.txt"), dir));
        this.producer.deleteResources(files);
        // An empty root shows the plain file and the folder with its content are both removed.
        assertEquals(List.of(), List.of(this.tmp.getRoot().list()));
        assertEquals(1, this.logs.size());
        // Only the missing file fails, and deletion still goes on to the later entries.
        assertTrue(this.logs.get(0).startsWith("Could not delete file: " + missing.getAbsolutePath()));
        assertTrue(files.isEmpty());

        // A null list is accepted and adds no log line.
        this.producer.deleteResources(null);
        assertEquals(1, this.logs.size());
    }
}
