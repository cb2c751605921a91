package standin;

import android.app.Activity;

/**
 * Stand-in of the company contacts module, which this program does not hold
 * (toon://companyContactProvider): choosing colleagues opens the stand-in screen.
 */
public class CompanyContactProvider {

    public void openContactSelectColleague(Activity activity) {
        StandInActivity.open(activity, "companyContactProvider", null, StandInActivity.params(), null, null, null);
    }
}
