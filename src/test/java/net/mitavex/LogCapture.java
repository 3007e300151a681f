/*
 * Registers itself on the logger named after MitaVexMod when constructed and keeps each published
 * record, in order, until close removes it; open it in try-with-resources so later tests do not
 * keep receiving records.
 */
package net.mitavex;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects what reaches the mod's logger while it is open.
 */
public class LogCapture extends Handler implements AutoCloseable {
    public final List<LogRecord> records = new ArrayList<>();
    private final Logger logger = Logger.getLogger(MitaVexMod.class.getName());

    public LogCapture() {
        logger.addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        logger.removeHandler(this);
    }
}
