// Stand-in for Minecraft: a mob's goals by priority; starts, ticks and stops them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * Ignores control flags, so every usable goal runs together; the game lets one goal per flag
     * run, preferring priority.
     */
    public void m_25373_() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                entry.running = false;
                entry.goal.m_8041_();
            } else if (!entry.running && entry.goal.m_8036_()) {
                entry.running = true;
                entry.goal.m_8056_();
            }
        }
        for (Entry entry : goals) {
            if (entry.running) entry.goal.m_8037_();
        }
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(e -> e.running).map(e -> e.goal).toList();
    }
}
