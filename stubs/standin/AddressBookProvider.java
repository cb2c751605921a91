package standin;

import android.app.Activity;

import static standin.StandInActivity.params;

/**
 * Stand-in of the address book, which this program does not hold (toon://addressBookProvider):
 * a card's details open the stand-in screen.
 */
public class AddressBookProvider {

    public void openAddressBookDetailFromIm(Activity activity, Object feedId) {
        StandInActivity.open(activity, "addressBookProvider", null, params("feedId", feedId), null, null, null);
    }
}
