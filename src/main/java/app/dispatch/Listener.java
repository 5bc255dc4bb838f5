/*
 * Open and close callbacks, with a shared default KindTag built from 1.
 */
package app.dispatch;

import firebase.KindTag;

public interface Listener {
    KindTag DEFAULT = new KindTag(1);

    void onOpen();

    void onClose();
}
