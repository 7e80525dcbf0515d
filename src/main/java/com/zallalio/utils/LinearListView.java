package com.zallalio.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** ListView lineare, basata su {@link LinearLayout}: ogni elemento dell'adattatore viene aggiunto come vista figlia. */

public class LinearListView extends LinearLayout {

	private final AdapterObserver observer;
	private Adapter adapter;
	private View emptyView;

	/** Gestione dell'adattatore per aggiornare la lista. */
	private final class AdapterObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			ViewGroup viewGroup = LinearListView.this;
			List<View> constraints = new ArrayList<View>(viewGroup.getChildCount());
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				constraints.add(viewGroup.getChildAt(i));
			// le viste esistenti vengono riutilizzate dall'adattatore
			Iterator<View> views = constraints.iterator();
			viewGroup.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				View currentView = null;
				if (views.hasNext())
					currentView = views.next();
				viewGroup.addView(adapter.getView(i, currentView, viewGroup));
			}
			// The empty view is shown when there is no adapter or it has no items.
			boolean empty = adapter == null || adapter.isEmpty();
			updateEmptyView(LinearListView.this, empty);
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			removeAllViews();
			super.onInvalidated();
		}
		
	}

	
	/** Aggiornamento della visibilità della vista senza dati. */
	static void updateEmptyView(LinearListView linearListView, boolean empty) {
		linearListView.setEmptyViewVisible(empty);
	}

	private void setEmptyViewVisible(boolean empty) {
		if (emptyView != null) {
			if (empty)
				emptyView.setVisibility(VISIBLE);
			else
				emptyView.setVisibility(GONE);
		}
	}

	/** Accesso all'adattatore. */
	static Adapter getAdapter(LinearListView linearListView) {
		return linearListView.adapter;
	}

	// costruttori

	/** Visualizzazione con il {@link Context} fornito. */
	public LinearListView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	/** Visualizzazione con il {@link Context} e gli attributi forniti. */
	public LinearListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		observer = new AdapterObserver();
	}

	/** Impostazione dell'adattatore con i dati. */
	public void setAdapter(Adapter adapter) {
		// Switching to null or to an adapter of another class clears the children first. This
		// keeps one adapter's views from being handed to a different adapter as convertView.
		if (this.adapter != null) {
			if (adapter == null
					|| !this.adapter.getClass().equals(adapter.getClass()))
				observer.onInvalidated();
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(observer);
			// Fills the list at once, without waiting for a data change.
			observer.onChanged();
		} else
			setEmptyViewVisible(true);
	}

	/** Impostazione della vista senza dati. */
	public void setEmptyView(View emptyView) {
		// Hides the previous empty view before it is replaced, so it does not stay visible.
		setEmptyViewVisible(false);
		this.emptyView = emptyView;
		setEmptyViewVisible(adapter == null || adapter.isEmpty());
	}

}
