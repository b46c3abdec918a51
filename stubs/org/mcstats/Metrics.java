/* Stand-in for MCStats Metrics, which sends a plug-in's statistics to mcstats.org: this one sends nothing anywhere. */
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
    public Metrics(Plugin plugin) throws IOException {
    }

    public void start() {
    }
}
