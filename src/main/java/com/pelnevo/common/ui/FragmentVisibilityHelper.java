/*
 * Decides whether a fragment is really visible by combining its own user-visible hint with its
 * parent fragment's hint, and reports the result to a VisibilityHost callback and to child
 * listeners. A child that becomes visible while its parent is hidden is marked deferred and told
 * it is not visible. When the parent later shows, dispatchVisibility re-sets the hint of deferred
 * children that implement VisibilityHost. When the parent hides, it marks its visible children
 * deferred and clears their hints, so the next show restores exactly those.
 */
package com.pelnevo.common.ui;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentVisibilityHelper {
	
	public static interface ChildVisibilityListener {
		public void onChildVisibilityChanged(boolean visible, boolean userVisible);
	}
	
	/**
	 * Child fragments implementing this are found in dispatchVisibility and driven through
	 * getDeferredVisible and setDeferredVisible.
	 */
	public static interface VisibilityHost {
		public void onUserVisibleChanged(boolean realUserVisible);
		public void onVisibilityChanged(boolean visible, boolean userVisible);
		public void setDeferredVisible(boolean visible);
		public boolean getDeferredVisible();
	}

	/**
	 * Read only in the constructor, so tag is set only for helpers created while this is true.
	 */
	public static boolean debugEnabled = false;
	
	private VisibilityHost host;
	private Fragment fragment;
	private String tag;
	private boolean deferredVisible;
	private List<ChildVisibilityListener> childListeners;
	
	public FragmentVisibilityHelper(Fragment owningFragment, VisibilityHost visibilityHost) {
		fragment = owningFragment;
		host = visibilityHost;
		tag = debugEnabled ? owningFragment.getClass().getSimpleName() : null;
	}
	
	private void notifyChildListeners(boolean visible, boolean userVisible) {
		if (childListeners != null && childListeners.size() > 0) {
			for (ChildVisibilityListener listener : childListeners) {
				listener.onChildVisibilityChanged(visible, userVisible);
			}
		}
	}
	
	/**
	 * A fragment whose own hint is true under a parent whose hint is false is deferred and
	 * reported to the host as not visible.
	 */
	public void checkParentVisibility() {
		if (fragment.getUserVisibleHint()) {
			Fragment parent = fragment.getParentFragment();
			if (parent != null && !parent.getUserVisibleHint()) {
				setDeferredVisible(true);
				host.onUserVisibleChanged(false);
			}
		}
	}
	
	public void dispatchVisibility(boolean visibility) {
		Fragment parent = fragment.getParentFragment();
		// A show request under a hidden parent becomes a deferral only; no host visibility call is
		// made and no child is touched.
		if(visibility && parent != null && !parent.getUserVisibleHint()) {
			setDeferredVisible(true);
			host.onUserVisibleChanged(false);
			return;
		}
		
		// Only a resumed fragment reports; userVisible false here separates these calls from those
		// made by notifyVisible and notifyInvisible.
		if(fragment.isResumed()) {
			host.onVisibilityChanged(visibility, false);
			notifyChildListeners(visibility, false);
		}

		// Children are walked only while the fragment is attached to an activity.
		if(fragment.getActivity()==null)
			return;

		List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();

		// On show, only children deferred earlier get their hint restored, and their flag is
		// cleared first; children hidden on their own stay hidden.
		if(visibility) {
			if (childFragments != null && childFragments.size() > 0) {
				for (Fragment child : childFragments) {
					if (child instanceof VisibilityHost) {
						VisibilityHost childListener = (VisibilityHost) child;
						if (childListener.getDeferredVisible()) {
							childListener.setDeferredVisible(false);
							child.setUserVisibleHint(true);
						}
					}
				}
			}	
		} else if(childFragments != null && childFragments.size() > 0) {
			// On hide, each currently visible child is marked deferred before its hint is cleared,
			// so the next show in this method can find it.
			for (Fragment child : childFragments) {
				if (child instanceof VisibilityHost) {
					VisibilityHost childListener = (VisibilityHost) child;
					if (child.getUserVisibleHint()) {
						childListener.setDeferredVisible(true);
						child.setUserVisibleHint(false);
					}
				}
			}			
		}
	}
	
	/**
	 * This method and notifyInvisible report only while the fragment's own hint is true, with
	 * userVisible true.
	 */
	public void notifyVisible() {
		if (fragment.getUserVisibleHint()) {
			host.onVisibilityChanged(true, true);
			notifyChildListeners(true, true);
		}
	}
	
	public void setDeferredVisible(boolean isDeferredVisible) {
		deferredVisible = isDeferredVisible;
	}
		
	public void notifyInvisible() {
		if (fragment.getUserVisibleHint()) {
			host.onVisibilityChanged(false, true);
			notifyChildListeners(false, true);
		}
	}
	
	public boolean getDeferredVisible() {
		return deferredVisible;
	}	


}
