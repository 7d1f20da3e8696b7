// Small stand-in for material-intro-screen's view translation, written for this app.
package agency.tango.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {

    /** percentage runs from 0 (not shown) to 1 (fully shown). */
    void translate(View view, float percentage);
}
