/*
 * Lets an activity result launcher start any intent unchanged and get back only the result code.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/** Starts the given intent and answers its result code. */
public class ResultContract extends ActivityResultContract<Intent, Integer> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public Integer parseResult(int resultCode, Intent data) {
        // The returned data is dropped; for example, a finished activity yields
        // Activity.RESULT_OK, which is -1.
        return resultCode;
    }
}
