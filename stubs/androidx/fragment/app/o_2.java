// Stand-in for androidx.activity.result.ActivityResultLauncher as Fragment.s0 returns it (minified o_2).
package androidx.fragment.app;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public class o_2<I> {
    final Fragment owner;
    final ActivityResultCallback callback;
    final ActivityResultContract<I, ?> contract;
    final int code;

    o_2(Fragment owner, ActivityResultCallback callback, ActivityResultContract<I, ?> contract, int code) {
        this.owner = owner;
        this.callback = callback;
        this.contract = contract;
        this.code = code;
    }

    public void launch(I input) {
        owner.startActivityForResult(contract.createIntent(owner.E0(), input), code);
    }

    void done(int resultCode, Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
