package source;

/** Replacement for ExoPlayer's MediaPeriodId; only the members the app's code uses. */
public class PeriodId {
}
