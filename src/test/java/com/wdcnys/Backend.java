/*
 * JUnit rule that starts a BackendServer before each test, sets the wdcnys.server system property
 * to its URL, and afterwards stops the server and clears the property. Its helpers read the rows
 * of a named table from that server.
 */
package com.wdcnys;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Runs each test against a freshly seeded backend stand-in that com.zentetor.net.Client reaches. */
public class Backend extends ExternalResource {
    private BackendServer server;

    public BackendServer server() {
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = BackendServer.start();
        System.setProperty("wdcnys.server", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("wdcnys.server");
    }

    public List<Map<String, Object>> records(String table) {
        return server.records(table);
    }

    public Map<String, Object> last(String table) {
        List<Map<String, Object>> all = server.records(table);
        // Throws on an empty table, because index -1 is out of range.
        return all.get(all.size() - 1);
    }

    public Map<String, Object> record(String table, String key, String value) {
        // Compares by String.valueOf, so a stored number 7 matches the text "7". Returns the first
        // matching row, or null if no row matches.
        for (Map<String, Object> r : server.records(table)) if (value.equals(String.valueOf(r.get(key)))) return r;
        return null;
    }
}
