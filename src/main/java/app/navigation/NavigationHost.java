/*
 * Acts as a fragment client that owns a fragment manager, a dialog manager and a FragmentNavigator
 * for one level of the screen tree. The root constructor works on the screen's support fragment
 * manager with dialog id "root". The child constructor works on a parent's child fragment manager
 * and links its dialog manager and navigator to the parent's. Both constructors add the dialog
 * manager to the activity and take the application's shared AppComponent, which also supplies the
 * ViewPager.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.base.FragmentClient;
import app.base.ScreenHost;
import app.di.AppComponent;
import app.di.ViewPagerProvider;
import dialogs.DialogId;
import app.main.ChildScreenHost;

import com.drabedex.android.app.DialogManagerOwner;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.HashMap;

public final class NavigationHost
    extends FragmentClient
    implements ViewPagerProvider {

  public final FragmentNavigator navigator;

  public final ScreenHost screenParent;

  public final AppComponent appComponent;

  /**
   * Root client
   */
  public NavigationHost(ScreenHost screenParent, DialogManagerOwner activity, Bundle savedInstanceState) {
    this.handler = new Handler();
    this.owner = activity;
    this.tag = "root";
    // fragmentManager must be assigned before the dialog manager is built, because the dialog
    // manager copies this reference.
    this.fragmentManager = screenParent.getSupportFragmentManager();

    DialogManagerImpl _dialogManager = new DialogManagerImpl();
    _dialogManager.dialogListeners = new HashMap<>();
    _dialogManager.pendingResults = new HashMap<>();
    _dialogManager.host = this;
    _dialogManager.fragmentManager = fragmentManager;
    _dialogManager.dialogId = new DialogId("root");

    activity.addDialogManager(_dialogManager);
    this.dialogManager = _dialogManager;

    this.appComponent = ChimeApplication.instance.appComponent;
    this.screenParent = screenParent;
    this.navigator = new FragmentNavigator(this, null, savedInstanceState);
  }

  public NavigationHost(Fragment client, DialogManagerOwner activity, ChildScreenHost parent, Bundle savedInstanceState) {
    this.handler = new Handler();
    // The client fragment's class name becomes this host's tag and the first part of its dialog
    // id.
    this.tag = client.getClass().getName();
    this.owner = activity;
    this.fragmentManager = parent.getChildFragmentManager();

    DialogManagerImpl _dialogManager = new DialogManagerImpl();
    _dialogManager.dialogListeners = new HashMap<>();
    _dialogManager.pendingResults = new HashMap<>();
    _dialogManager.host = this;
    _dialogManager.parentManager = parent.navigationClient.dialogManager;
    _dialogManager.fragmentManager = fragmentManager;
    // The child's dialog id combines its tag with a clone of the parent's dialog id.
    _dialogManager.dialogId = new DialogId(tag, parent.navigationClient.dialogManager.dialogId.clone());

    activity.addDialogManager(_dialogManager);
    // Joins the parent dialog manager only when isAttached() is true during construction;
    // otherwise the child still points at the parent through parentManager, but the parent is not
    // told about it here.
    if (isAttached()) {
      parent.navigationClient.dialogManager.registerManager(_dialogManager);
    }

    this.dialogManager = _dialogManager;

    this.screenParent = parent;
    this.appComponent = ChimeApplication.instance.appComponent;
    // The cast requires the parent's navigationClient to be a NavigationHost; that host's
    // navigator becomes this navigator's parent.
    this.navigator = new FragmentNavigator(this, ((NavigationHost) parent.navigationClient).navigator, savedInstanceState);
  }

  @Override
  public final ViewPager2 getViewPager() {
    return appComponent.viewPager;
  }
}
