/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout, each found
 * once by id. The static bind method searches the given root for each required id in a fixed order
 * and casts every match to its field type. It then either builds the instance through the private
 * constructor or throws, naming the first id it could not find. The fields never change after
 * construction, and getRoot hands back the same root that bind received, as the ViewBinding
 * contract requires.
 */
package com.ralvovio.demo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.romainpiel.shimmer.ShimmerTextView;

public final class MainLayoutBinding implements ViewBinding {
    /**
     * Root passed to bind; it is private and reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so bind does no cast for this id and accepts any widget class there;
     * every other field is cast to a specific type.
     */
    @NonNull
    public final View btnConnect;

    @NonNull
    public final ImageView btnMenu;

    @NonNull
    public final ImageView btnNotification;

    @NonNull
    public final ImageView btnProxyShare;

    @NonNull
    public final ImageView btnSetting;

    @NonNull
    public final LinearLayoutCompat btnVIP;

    /**
     * Material components FloatingActionButton; bind casts the found view to this class, so the
     * layout must use that widget or a subclass under this id, otherwise a ClassCastException is
     * thrown.
     */
    @NonNull
    public final FloatingActionButton floating;

    @NonNull
    public final ImageView imageFlag;

    @NonNull
    public final ImageView imageMap;

    @NonNull
    public final ImageView imageStart;

    @NonNull
    public final LinearLayoutCompat layoutConnectLine;

    @NonNull
    public final LinearLayout layoutConnectLineOther;

    @NonNull
    public final FrameLayout layoutLottie;

    @NonNull
    public final ProgressBar progressLine;

    /**
     * Only the reference is stored; binding sets no adapter or layout manager on this
     * RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerRecent;

    /**
     * Both this field and textVIP are AppCompatTextView, so a plain TextView declared at either id
     * fails the cast in bind.
     */
    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final TextView textConnectTime;

    @NonNull
    public final TextView textLine;

    @NonNull
    public final TextView textPremium;

    /**
     * ShimmerTextView comes from the com.romainpiel.shimmer package; as with the other typed
     * fields, a mismatched class in the layout fails at the cast inside bind rather than at first
     * use.
     */
    @NonNull
    public final ShimmerTextView textStart;

    @NonNull
    public final TextView textTips;

    @NonNull
    public final AppCompatTextView textVIP;

    /**
     * AppCompat Toolbar, not android.widget.Toolbar; the cast in bind needs the layout to declare
     * the AppCompat class or a subclass.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so bind is the only way to build an instance, and it passes a non-null value for
     * every parameter; the constructor only stores each reference and performs no lookups.
     */
    private MainLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View btnConnect, @NonNull ImageView btnMenu, @NonNull ImageView btnNotification, @NonNull ImageView btnProxyShare, @NonNull ImageView btnSetting, @NonNull LinearLayoutCompat btnVIP, @NonNull FloatingActionButton floating, @NonNull ImageView imageFlag, @NonNull ImageView imageMap, @NonNull ImageView imageStart, @NonNull LinearLayoutCompat layoutConnectLine, @NonNull LinearLayout layoutConnectLineOther, @NonNull FrameLayout layoutLottie, @NonNull ProgressBar progressLine, @NonNull RecyclerView recyclerRecent, @NonNull AppCompatTextView text1, @NonNull TextView textConnectTime, @NonNull TextView textLine, @NonNull TextView textPremium, @NonNull ShimmerTextView textStart, @NonNull TextView textTips, @NonNull AppCompatTextView textVIP, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnMenu = btnMenu;
        this.btnNotification = btnNotification;
        this.btnProxyShare = btnProxyShare;
        this.btnSetting = btnSetting;
        this.btnVIP = btnVIP;
        this.floating = floating;
        this.imageFlag = imageFlag;
        this.imageMap = imageMap;
        this.imageStart = imageStart;
        this.layoutConnectLine = layoutConnectLine;
        this.layoutConnectLineOther = layoutConnectLineOther;
        this.layoutLottie = layoutLottie;
        this.progressLine = progressLine;
        this.recyclerRecent = recyclerRecent;
        this.text1 = text1;
        this.textConnectTime = textConnectTime;
        this.textLine = textLine;
        this.textPremium = textPremium;
        this.textStart = textStart;
        this.textTips = textTips;
        this.textVIP = textVIP;
        this.toolbar = toolbar;
    }

    /**
     * Each nested if runs only when the previous lookup succeeded, so lookups stop at the first
     * missing view. ViewBindings.findChildViewById searches below the given root and returns null
     * when no descendant has the id, which sends control into the matching else branch. Example:
     * if imageMap and toolbar are both absent, btnConnect through imageFlag are found, imageMap
     * comes back null, missingId becomes R.id.imageMap, and the toolbar lookup never runs.
     */
    @NonNull
    public static MainLayoutBinding bind(@NonNull View view) {
        // Set by exactly one else branch, or by the fall-through after the toolbar check, and read
        // only after some lookup failed; the success path returns before it is ever read.
        int missingId;
        // First lookup; its failure is reported even when every other id is missing too, because
        // all later lookups are nested inside this check.
        View btnConnect = ViewBindings.findChildViewById(view, R.id.btnConnect);
        if (btnConnect != null) {
            ImageView btnMenu = (ImageView) ViewBindings.findChildViewById(view, R.id.btnMenu);
            if (btnMenu != null) {
                ImageView btnNotification = (ImageView) ViewBindings.findChildViewById(view, R.id.btnNotification);
                if (btnNotification != null) {
                    ImageView btnProxyShare = (ImageView) ViewBindings.findChildViewById(view, R.id.btnProxyShare);
                    if (btnProxyShare != null) {
                        ImageView btnSetting = (ImageView) ViewBindings.findChildViewById(view, R.id.btnSetting);
                        if (btnSetting != null) {
                            LinearLayoutCompat btnVIP = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.btnVIP);
                            if (btnVIP != null) {
                                FloatingActionButton floating = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.floating);
                                if (floating != null) {
                                    ImageView imageFlag = (ImageView) ViewBindings.findChildViewById(view, R.id.imageFlag);
                                    if (imageFlag != null) {
                                        ImageView imageMap = (ImageView) ViewBindings.findChildViewById(view, R.id.imageMap);
                                        if (imageMap != null) {
                                            ImageView imageStart = (ImageView) ViewBindings.findChildViewById(view, R.id.imageStart);
                                            if (imageStart != null) {
                                                // Two fields share the LinearLayoutCompat type, this
                                                // one and btnVIP; the cast checks only the class,
                                                // not which id it came from, so it cannot tell the
                                                // two apart.
                                                LinearLayoutCompat layoutConnectLine = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.layoutConnectLine);
                                                if (layoutConnectLine != null) {
                                                    LinearLayout layoutConnectLineOther = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutConnectLineOther);
                                                    if (layoutConnectLineOther != null) {
                                                        FrameLayout layoutLottie = (FrameLayout) ViewBindings.findChildViewById(view, R.id.layoutLottie);
                                                        if (layoutLottie != null) {
                                                            // Binding changes no view state, so this ProgressBar
                                                            // keeps whatever progress and visibility the layout
                                                            // declares.
                                                            ProgressBar progressLine = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressLine);
                                                            if (progressLine != null) {
                                                                RecyclerView recyclerRecent = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerRecent);
                                                                if (recyclerRecent != null) {
                                                                    AppCompatTextView text1 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text1);
                                                                    if (text1 != null) {
                                                                        TextView textConnectTime = (TextView) ViewBindings.findChildViewById(view, R.id.textConnectTime);
                                                                        if (textConnectTime != null) {
                                                                            TextView textLine = (TextView) ViewBindings.findChildViewById(view, R.id.textLine);
                                                                            if (textLine != null) {
                                                                                TextView textPremium = (TextView) ViewBindings.findChildViewById(view, R.id.textPremium);
                                                                                if (textPremium != null) {
                                                                                    ShimmerTextView textStart = (ShimmerTextView) ViewBindings.findChildViewById(view, R.id.textStart);
                                                                                    if (textStart != null) {
                                                                                        TextView textTips = (TextView) ViewBindings.findChildViewById(view, R.id.textTips);
                                                                                        if (textTips != null) {
                                                                                            AppCompatTextView textVIP = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textVIP);
                                                                                            if (textVIP != null) {
                                                                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                                // Last required view; only when it is also found is
                                                                                                // the instance built, which casts the root itself to
                                                                                                // ConstraintLayout and throws ClassCastException if
                                                                                                // the inflated root is some other class.
                                                                                                if (toolbar != null)
                                                                                                    return new MainLayoutBinding((ConstraintLayout) view, btnConnect, btnMenu, btnNotification, btnProxyShare, btnSetting, btnVIP, floating, imageFlag, imageMap, imageStart, layoutConnectLine, layoutConnectLineOther, layoutLottie, progressLine, recyclerRecent, text1, textConnectTime, textLine, textPremium, textStart, textTips, textVIP, toolbar);
                                                                                                // Reached by falling out of the braceless if above,
                                                                                                // which happens only when the toolbar lookup
                                                                                                // returned null.
                                                                                                missingId = R.id.toolbar;
                                                                                            } else {
                                                                                                missingId = R.id.textVIP;
                                                                                            }
                                                                                        } else {
                                                                                            missingId = R.id.textTips;
                                                                                        }
                                                                                    } else {
                                                                                        missingId = R.id.textStart;
                                                                                    }
                                                                                } else {
                                                                                    missingId = R.id.textPremium;
                                                                                }
                                                                            } else {
                                                                                missingId = R.id.textLine;
                                                                            }
                                                                        } else {
                                                                            missingId = R.id.textConnectTime;
                                                                        }
                                                                    } else {
                                                                        missingId = R.id.text1;
                                                                    }
                                                                } else {
                                                                    missingId = R.id.recyclerRecent;
                                                                }
                                                            } else {
                                                                missingId = R.id.progressLine;
                                                            }
                                                        } else {
                                                            missingId = R.id.layoutLottie;
                                                        }
                                                    } else {
                                                        missingId = R.id.layoutConnectLineOther;
                                                    }
                                                } else {
                                                    missingId = R.id.layoutConnectLine;
                                                }
                                            } else {
                                                missingId = R.id.imageStart;
                                            }
                                        } else {
                                            missingId = R.id.imageMap;
                                        }
                                    } else {
                                        missingId = R.id.imageFlag;
                                    }
                                } else {
                                    missingId = R.id.floating;
                                }
                            } else {
                                missingId = R.id.btnVIP;
                            }
                        } else {
                            missingId = R.id.btnSetting;
                        }
                    } else {
                        missingId = R.id.btnProxyShare;
                    }
                } else {
                    missingId = R.id.btnNotification;
                }
            } else {
                missingId = R.id.btnMenu;
            }
        } else {
            // Outermost else, taken when the very first lookup fails; none of the remaining ids
            // are searched.
            missingId = R.id.btnConnect;
        }
        // Converts the numeric id into its full resource name, in the form package:id/entry, using
        // the resources of the view passed in, so the message names the view rather than showing a
        // raw integer.
        String resourceName = view.getResources().getResourceName(missingId);
        // Thrown instead of returning null, so callers never receive a partly bound object; the
        // message carries only the first missing id in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the root that bind received, typed as ConstraintLayout because bind cast it on the
     * success path.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
