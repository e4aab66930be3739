/*
 * Groups the warning entries of one place under its name, url and shortcut, and turns them into a
 * single summary text.
 */
package com.dranebex.qmet.model;

import java.util.ArrayList;

/**
 * Warning report object for an individual location.
 */
public class WarningLocation {

    public String summary;

    public String name;

    public String url;

    public String shortcut;

    public ArrayList entries = new ArrayList();

    public WarningLocation() {

    }

    public WarningLocation(String name, String url, String shortcut) {
        this.name = name;
        this.url = url;
        this.shortcut = shortcut;

    }

    /**
     * Each entry adds "Ausgabe " plus the title, a newline, "Zeitraum from - to", a newline and
     * the description. Entries are separated by a blank line, with none after the last, and an
     * empty list gives an empty string.
     */
    public void buildSummary() {
        StringBuilder sb = new StringBuilder();
        int cnt = entries.size();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                WarningEntry entry = (WarningEntry) entries.get(i);
                sb.append("Ausgabe ").append(entry.title).append("\n");
                sb.append("Zeitraum ").append(entry.validFrom).append(" - ")
                        .append(entry.validTo);
                sb.append("\n").append(entry.description);
                if (i != cnt - 1) {
                    sb.append("\n\n");
                }
            }
        }

        summary = sb.toString();
    }

    public String getSummary() {
        return this.summary;
    }

}
