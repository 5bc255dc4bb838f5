package app.dispatch;

public interface Listener {
    /**
     * Shared instance; interface fields are implicitly public static final.
     */
    G4.b_2 DEFAULT = new G4.b_2(1);

    void onOpen();

    void onClose();
}
