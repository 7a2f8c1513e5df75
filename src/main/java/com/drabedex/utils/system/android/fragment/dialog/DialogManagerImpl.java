/*
 * Routes dialog results to registered listeners, and holds back dialogs and results while the host
 * fragment is not resumed. A child manager registers with its parent manager when its screen
 * becomes active and leaves when paused, so the parent forwards results to it only between those
 * points. A result with no listener, or one that arrives while paused, is stored in
 * pendingResults. A dialog shown while paused is stored as one PendingDialog, and both are handed
 * to tasks posted on the host's handler when the screen is active again.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.ScreenProvider;
import com.drabedex.android.app.ScreenStateObserver;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import app.helpers.AppGlobals;

import java.util.HashMap;

import dialogs.DeliverPendingResultsTask;
import dialogs.DialogId;
import dialogs.DialogResultListener;
import dialogs.ShowPendingDialogTask;

import app.base.FragmentClient;

import smartparcel.AnnotatedCreator;
import smartparcel.ParcelProperty;

public final class DialogManagerImpl implements DialogResultListener, ScreenStateObserver
{
  public DialogId dialogId;
  /**
   * Listeners keyed by dialog id; child managers add themselves here through registerManager.
   */
  public HashMap<DialogId, DialogResultListener> dialogListeners;
  public FragmentManager fragmentManager;
  public DialogManagerImpl parentManager;
  public FragmentClient host;
  /**
   * At most one stored result per id; a newer result for the same id replaces the older one.
   */
  public HashMap<DialogId, PendingResult> pendingResults;
  /**
   * Only one dialog is kept, so a second showDialog while paused overwrites the first.
   */
  public PendingDialog pendingDialog;

  public static class PendingDialog extends BaseParcelable
  {
    public static final AnnotatedCreator CREATOR = new AnnotatedCreator(PendingDialog.class);
    @ParcelProperty
    public Class<? extends DialogFragment> fragmentClass;
    @ParcelProperty
    public DialogId dialogId;
    @ParcelProperty
    public Bundle arguments;

    public PendingDialog()
    {
    }

    @Override
    public final boolean isPending()
    {
      return true;
    }
  }

  public static class PendingResult extends BaseParcelable
  {
    @ParcelProperty
    public DialogId dialogId;
    @ParcelProperty
    public Object data;
    @ParcelProperty
    public Object extra;

    public PendingResult()
    {
    }

    public PendingResult(DialogId dialogId, Object data, Object extra)
    {
      this.dialogId = dialogId;
      this.data = data;
      this.extra = extra;
    }
  }

  @Override
  public final void onDialogResult(DialogId dialogId, Object data, Object extra)
  {
    // Results are filed under the parent of the reporting id, so a result from a child dialog
    // reaches whoever registered the parent id.
    DialogId resultId = dialogId.parentId;
    if (this.host.isResumed())
    {
      DialogResultListener dialogListener = this.dialogListeners.get(resultId);
      if (dialogListener != null)
      {
        AppGlobals.debug(getTag(), "return result for dialog ", resultId.name);
        dialogListener.onDialogResult(resultId, data, extra);
      }
      else
      {
        AppGlobals.debug(getTag(), "No dialogListener for dialog = ", resultId.name, " add result to pending");
        this.pendingResults.put(resultId, new PendingResult(resultId, data, extra));
      }
    }
    else
    {
      AppGlobals.debug(getTag(), "Fragment paused = ", resultId.name, " add result to pending");
      this.pendingResults.put(resultId, new PendingResult(resultId, data, extra));
    }
  }

  @Override
  public final void onScreenStateChanged(ScreenProvider.State fragmentState)
  {
    if (fragmentState.isActive())
    {
      if (this.parentManager != null)
      {
        this.parentManager.registerManager(this);
      }
      // Showing and delivering run later through the host's handler rather than inside this
      // callback.
      if (this.pendingDialog != null)
      {
        this.host.handler.post(new ShowPendingDialogTask(this));
      }
      if (!this.pendingResults.isEmpty())
      {
        this.host.handler.post(new DeliverPendingResultsTask(this));
      }
    }
    else if (fragmentState == ScreenProvider.State.PAUSED)
    {
      if (this.parentManager != null)
      {
        AppGlobals.debug(this.parentManager.getTag(), "unregister DialogManager = ", this.dialogId.toString());
        // Once this id is gone from the parent's map, later results for it go to the parent's
        // pendingResults until this manager registers again.
        this.parentManager.dialogListeners.remove(this.dialogId);
      }
    }
    else if (fragmentState == ScreenProvider.State.DESTROYED)
    {
      this.dialogListeners.clear();
    }
  }

  public final String getTag()
  {
    return this.dialogId.name + "[" + this.hashCode() + "] ";
  }

  public final void registerManager(DialogManagerImpl manager)
  {
    AppGlobals.debug(getTag(), "register DialogManager = ", manager.dialogId.name);
    this.dialogListeners.put(manager.dialogId, manager);
    // A result stored for the new manager while it was away is delivered at once and then removed,
    // but only if this host is resumed; otherwise it stays pending.
    if (this.host.isResumed())
    {
      PendingResult pendingResult = this.pendingResults.get(manager.dialogId);
      if (pendingResult != null)
      {
        AppGlobals.debug(getTag(), "return pending result = ", manager.dialogId.name);
        manager.onDialogResult(pendingResult.dialogId, pendingResult.data, pendingResult.extra);
        this.pendingResults.remove(manager.dialogId);
      }
    }
  }

  public final void showDialog(DialogId dialogId, DialogFragment dialog)
  {
    // While not resumed, the fragment object is not kept; only its class, id and arguments are
    // recorded in parcelable form.
    if (!this.host.isResumed())
    {
      PendingDialog pendingDialog = new PendingDialog();
      pendingDialog.fragmentClass = dialog.getClass();
      pendingDialog.dialogId = dialogId;
      pendingDialog.arguments = dialog.getArguments();
      this.pendingDialog = pendingDialog;
    }
    else
    {
      Bundle arguments = dialog.getArguments();
      if (arguments == null)
      {
        arguments = new Bundle();
        dialog.setArguments(arguments);
      }
      // The id is stored in the arguments under DialogTag, and its string form also serves as the
      // fragment tag.
      arguments.putSerializable("DialogTag", dialogId);
      dialog.show(this.fragmentManager, dialogId.toString());
    }
  }
}
