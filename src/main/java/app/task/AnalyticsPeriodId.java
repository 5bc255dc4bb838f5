package app.task;

/** A media period id as the player's analytics hands it back; only passed along. */
public class AnalyticsPeriodId {
}
