/*
 * Exercises the app's custom views and helpers one by one under Robolectric. Covered are image
 * measuring against a drawable and an ancestor's size, grid columns against list width, and nested
 * scrolling of the web page. Also covered are adapter release on detach, animation start, Glide's
 * decode setting, the preferences fragment and AudioItem parceling. Each test builds only the
 * views it needs.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebViewProvider;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A drawable with only an intrinsic size, enough to drive the aspect-ratio measuring.
	 */
	private static ShapeDrawable sized(int width, int height) {
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setIntrinsicWidth(width);
		drawable.setIntrinsicHeight(height);
		return drawable;
	}

	@Test
	public void aspectRatioImageViewFollowsItsDrawableWithinItsAncestorsShare() {
		AspectRatioImageView byWidth = new AspectRatioImageView(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width").build());
		byWidth.setImageDrawable(sized(600, 400));
		byWidth.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(300, byWidth.getMeasuredWidth());
		// fit=width keeps the width of 300 and scales the height by 300/600, so 400 becomes 200.
		assertEquals(200, byWidth.getMeasuredHeight());

		FrameLayout ancestor = new FrameLayout(context);
		ancestor.setId(R.id.pager);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
		AspectRatioImageView capped = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.fit, "width|height").addAttribute(R.attr.relativeTo, "@id/pager")
				.addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5").build());
		ancestor.addView(capped);
		capped.setImageDrawable(sized(600, 400));
		capped.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		// Capped at 200 x 150, the 600 x 400 drawable scales by a third.
		assertEquals(200, capped.getMeasuredWidth());
		// The width cap binds first: 400 / 3 is 133.3, measured as 133, within the height cap of
		// 150.
		assertEquals(133, capped.getMeasuredHeight());
	}

	@Test
	public void columnGridAddsColumnsToWideListsOnlyWhenAdaptive() {
		RecyclerView list = new RecyclerView(context);
		// Lays the list out 1440 pixels wide so the manager has a width to adapt to.
		list.layout(0, 0, 1440, 800);
		ColumnGridLayoutManager adaptive = new ColumnGridLayoutManager(context, 2);
		adaptive.onAttachedToWindow(list);
		// The 2 columns given become 4 at this width.
		assertEquals(4, adaptive.getSpanCount());
		// Attached again, it still adapts from the 2 columns it was made with.
		adaptive.onDetachedFromWindow(list, null);
		adaptive.onAttachedToWindow(list);
		assertEquals(4, adaptive.getSpanCount());

		// Every boolean reads as before except adaptive_columns, which reads false.
		Context fixedColumns = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				Resources base = super.getResources();
				return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public boolean getBoolean(int id) {
						return id != R.bool.adaptive_columns && super.getBoolean(id);
					}
				};
			}
		};
		RecyclerView fixedList = new RecyclerView(fixedColumns);
		fixedList.layout(0, 0, 1440, 800);
		ColumnGridLayoutManager fixed = new ColumnGridLayoutManager(fixedColumns, 2);
		fixed.onAttachedToWindow(fixedList);
		// Not adaptive, so the width is ignored and the count stays 2.
		assertEquals(2, fixed.getSpanCount());
	}

	/** A parent that takes part in nested scrolls and keeps what it is handed. */
	private static final class ScrollingParent extends FrameLayout {
		/**
		 * MIN_VALUE until onNestedScroll runs, so the 0 checked later proves the call came.
		 */
		int dyConsumed = Integer.MIN_VALUE;
		int dyUnconsumed;

		ScrollingParent(Context context) {
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes) {
			return true;
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
			this.dyConsumed = dyConsumed;
			this.dyUnconsumed = dyUnconsumed;
		}
	}

	@Test
	public void webViewHandsAPullPastTheTopToItsParent() {
		ScrollingParent parent = new ScrollingParent(context);
		NestedScrollWebView page = new NestedScrollWebView(context, null);
		parent.addView(page);
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// The finger drags down 30 pixels, from y 100 to 130. The empty page consumes none of it,
		// and the parent gets it as -30 unconsumed, scroll deltas running against the finger.
		page.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 130, 0));
		assertEquals(0, parent.dyConsumed);
		assertEquals(-30, parent.dyUnconsumed);
	}

	@Test
	public void webViewFollowsTheFingerWhileItsParentMovesIt() {
		FrameLayout parent = new FrameLayout(context) {
			@Override
			public boolean onStartNestedScroll(View child, View target, int axes) {
				return true;
			}

			@Override
			public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
				// Takes the whole drag by moving the page, as a collapsing bar does.
				target.offsetTopAndBottom(-dy);
				// Reports the whole dy as consumed, so nothing is left for the page to scroll
				// itself.
				consumed[1] = dy;
			}
		};
		NestedScrollWebView page = new NestedScrollWebView(context, null);
		parent.addView(page);
		// Attaches the parent and page to an activity window before the touches.
		Robolectric.setupActivity(MainActivity.class).setContentView(parent);
		// Keeps the y of each event that the WebView itself is handed.
		List<Float> seen = new ArrayList<>();
		// The provider and its view delegate are wrapped in proxies that pass every call through,
		// the delegate noting the y of each touch first.
		WebViewProvider provider = ReflectionHelpers.getField(page, "mProvider");
		WebViewProvider.ViewDelegate views = provider.getViewDelegate();
		Object delegate = Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(), new Class<?>[] { WebViewProvider.ViewDelegate.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onTouchEvent")) {
						seen.add(((MotionEvent) args[0]).getY());
					}
					return method.invoke(views, args);
				});
		ReflectionHelpers.setField(page, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(), new Class<?>[] { WebViewProvider.class },
				(proxy, method, args) -> method.getName().equals("getViewDelegate") ? delegate : method.invoke(provider, args)));

		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		page.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 90, 0));
		// The finger goes up 10 more, and the page has moved up 10 under it, so y is 90 again.
		MotionEvent move = MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 90, 0);
		page.onTouchEvent(move);
		// The WebView sees a y 10 less than before, so the 10-pixel drag still reaches it even
		// though the raw y stays 90.
		assertEquals(seen.get(1) - 10, seen.get(2), 0);
		// The event handed in is left at its raw y.
		assertEquals(90, move.getY(), 0);
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		DetachingRecyclerView list = new DetachingRecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		// The list needs an adapter set so that its release can be checked.
		list.setAdapter(new Gallery126734.PhotoAdapter(activity, 10, null));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(list);
		assertNotNull(list.getAdapter());
		// Removing the list from the window detaches it, and that alone clears the adapter.
		content.removeView(list);
		assertNull(list.getAdapter());
	}

	@Test
	public void startAnimationTaskSkipsViewsThatAreGone() {
		View shown = new View(context);
		View gone = new View(context);
		gone.setVisibility(View.GONE);
		Animation fade = new AlphaAnimation(0f, 1f);
		new StartAnimationTask(shown, fade).run();
		// A fresh animation, so the check on the gone view does not depend on the shown one.
		new StartAnimationTask(gone, new AlphaAnimation(0f, 1f)).run();
		assertSame(fade, shown.getAnimation());
		assertNull(gone.getAnimation());
	}

	@Test
	public void glideTakesItsDecodeFormatFromTheManifestsModule() throws Exception {
		Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		// Reads Glide's private field after Glide.get builds Glide from the manifest's module.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(context)));
	}

	@Test
	public void preferencesFragmentShowsInAnActivity() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MivorioPreferencesFragment preferences = new MivorioPreferencesFragment();
		// commitNow creates the fragment's view at once, so the assertions below can see it.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preferences).commitNow();
		assertNotNull(preferences.getPreferenceScreen());
		assertTrue(preferences.getView().isShown());
	}

	@Test
	public void audioItemSurvivesAParcelRoundTrip() {
		Parcel parcel = Parcel.obtain();
		// Builds an item from the still empty parcel, writes it, then rewinds and reads it back.
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);
		assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
		parcel.recycle();
	}
}
