// Small stand-in for material-intro-screen's slide, written for this app: a fragment shown as one
// page of MaterialIntroActivity.
package agency.tango.materialintroscreen;

import androidx.fragment.app.Fragment;

public class SlideFragment extends Fragment {
}
