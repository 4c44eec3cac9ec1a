/*
 * Builds the browser's sliding action menu as a list of icon-and-label rows and runs the chosen
 * action against the hosting BrowserActivity. onCreate reads the shared WebConfig and opens an
 * analytics session that onStop closes. onActivityCreated attaches the adapter and then fills
 * mMenuDatas, which the adapter reads for every row. A row click passes the row's label resource
 * id to onClick, which uses it as the action key, reports the action, acts on the activity's web
 * view or WebConfig, and then hides the menu.
 */
package com.hk.garralia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.hk.baseview.BaseFragment;
import com.hk.baseview.BottomView;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryActivity;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.dlg.DlgWebAddBookmark;
import com.hk.garralia.utils.Util;
import com.hk.garralia.webcomponents.CustomWebView;
import com.sysazo.email.mailapplication.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FragmentSlidingMenu extends BaseFragment
{
   private ListView mListView;

   private View mRootView;

   /**
    * Created in initEvents and reads mMenuDatas on every layout pass, so the list can be replaced
    * or refilled followed by a notify call.
    */
   private SlidingMenuAdapter mAdapter;
   /**
    * Null until initMenuDatas runs; the adapter reports zero rows while it is null.
    */
   protected ArrayList<MenuData> mMenuDatas;

   /**
    * Shared browser settings (night mode, full screen, user agent) that both actions and row
    * switches read, so a toggle here shows up in the next redraw.
    */
   protected WebConfig mWebConfig;

   /**
    * The analytics session opened here is ended in onStop; onCreate does not run again when a
    * stopped fragment starts again, so no new session is opened on that path.
    */
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      mWebConfig = WebConfig.getInstance();
      FlurryAgent.init(getActivity(), getResources().getString(R.string.flurryID));
      FlurryAgent.onStartSession(getActivity());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      super.onCreateView(inflater, container, savedInstanceState);
      // The inflated view is kept across view recreation so the list and its adapter survive.
      if (mLayoutView == null)
      {
         mLayoutView = inflater.inflate(R.layout.fragment_slidingmenu, null, false);
         initViews();
         setBackground();
      } else
      {
         // A kept view is still attached to its earlier container, and Android refuses to add a
         // view that already has a parent, so it is detached before being returned.
         ViewGroup vg = (ViewGroup) mLayoutView.getParent();
         vg.removeView(mLayoutView);
      }

      return mLayoutView;
   }

   @Override
   public void onResume()
   {
      super.onResume();
   }

   /**
    * initEvents must run before initMenuDatas, because initMenuDatas ends by notifying mAdapter,
    * which initEvents creates.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      initEvents();
      initMenuDatas();
   }

   public void onDestroy()
   {
      super.onDestroy();
   }

   @Override
   public void onStop()
   {
      FlurryAgent.onEndSession(getActivity());
      super.onStop();
   }

   private void initViews()
   {
      mListView = (ListView) mLayoutView.findViewById(R.id.listview);
   }

   /**
    * Called once after inflation and again after each night-mode toggle, so the list background
    * follows the current setting.
    */
   private void setBackground()
   {
      if (mWebConfig.isNightMode())
      {
         mListView.setBackgroundResource(R.drawable.bg_web_homecontent_night);
      } else
      {
         mListView.setBackgroundResource(R.drawable.bg_web_homecontent);
      }
   }

   private void initEvents()
   {
      mAdapter = new SlidingMenuAdapter();
      mListView.setAdapter(mAdapter);
      // A row's label resource id doubles as its action id, so a row and its onClick case must use
      // the same string resource.
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            MenuData data = mAdapter.getItem(position);
            // getItem returns null for a position past the end of the list, which skips the
            // action.
            if (data != null)
            {
               onClick(data.textResId);
            }
         }
      });
   }

   /**
    * The order of additions is the order of rows on screen; nine entries fit in the initial
    * capacity of ten.
    */
   private void initMenuDatas()
   {
      mMenuDatas = new ArrayList<MenuData>(10);

      MenuData bookmark = new MenuData(R.drawable.sliding_menu_unmark, R.string.add_in_fav);
      mMenuDatas.add(bookmark);

      MenuData bookmarkList = new MenuData(R.drawable.sliding_menu_bookmark, R.string.bookmark);
      mMenuDatas.add(bookmarkList);

      MenuData share = new MenuData(R.drawable.sliding_menu_share, R.string.share);
      mMenuDatas.add(share);

      MenuData addToHomeScreen = new MenuData(R.drawable.sliding_menu_send_desk, R.string.send_to_desk);
      mMenuDatas.add(addToHomeScreen);

      MenuData findPage = new MenuData(R.drawable.sliding_menu_page_find, R.string.find_in_page);
      mMenuDatas.add(findPage);

      MenuData fullScreen = new MenuData(R.drawable.sliding_menu_full_screen, R.string.full_screen);
      mMenuDatas.add(fullScreen);

      MenuData nightMode = new MenuData(R.drawable.sliding_menu_dark_mode, R.string.night_mode);
      mMenuDatas.add(nightMode);

      MenuData useragent = new MenuData(R.drawable.sliding_user_agent, R.string.useragent);
      mMenuDatas.add(useragent);

      MenuData rateUs = new MenuData(R.drawable.sliding_menu_rateus, R.string.rateus);
      mMenuDatas.add(rateUs);

      mAdapter.notifyDataSetChanged();
   }

   /**
    * Unmatched ids fall through the switch, and every path ends by hiding the sliding menu.
    */
   private void onClick(int menuTextId)
   {
      BrowserActivity activity = (BrowserActivity) mActivity;
      switch (menuTextId)
      {
         case R.string.add_in_fav:
            // Page-bound actions (bookmark, share, shortcut, find) do nothing on the home page,
            // since there is no loaded page to act on.
            if (!activity.isHomePage())
            {
               Util.flurryCustomEvents(getResources().getString(R.string.add_in_fav), "Slider Menu");

               CustomWebView webView = activity.getWebView();
               // The dialog is prefilled with the current page's title and loaded URL, and is
               // given its BottomView so it can close itself.
               DlgWebAddBookmark addBookmark = new DlgWebAddBookmark(mContext, mWebConfig.isNightMode(), webView
                  .getTitle(), webView.getLoadedUrl());
               BottomView dlg = new BottomView(mActivity, R.style.BottomViewTheme_Defalut, addBookmark.getRootView());
               addBookmark.setBottomView(dlg);
               dlg.setAnimation(R.style.BottomToTopAnim);
               dlg.showBottomView(true);
            }
            break;
         case R.string.share:
            if (!activity.isHomePage())
            {
               Util.flurryCustomEvents(getResources().getString(R.string.share), "Slider Menu");

               Util.sharePage(mActivity, mContext.getResources().getString(R.string.sharechoosertitle), activity
                  .getWebView().getLoadedUrl());
            }
            break;
         case R.string.rateus:
            Util.flurryCustomEvents(getResources().getString(R.string.rateus), "Slider Menu");
            // The store app's scheme is tried first; when no app can handle it, startActivity
            // throws ActivityNotFoundException and the same app id is opened as a web page.
            try
            {
               startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("market://details?id="
                     +getResources().getString(R.string.applink_googleplay))));
            } catch (ActivityNotFoundException exc)
            {
               // if there is no google play
               startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("http://play.google.com/store/apps/details?id="
                     +getResources().getString(R.string.applink_googleplay))));
            }
            break;
         case R.string.send_to_desk:
            if (!activity.isHomePage())
            {
               addToHomeScreen();
            }
            break;
         case R.string.find_in_page:
            if (!activity.isHomePage())
            {
               Util.flurryCustomEvents(getResources().getString(R.string.find_in_page), "Slider Menu");

               activity.setWebPageFindVisible(true);
            }
            break;
         case R.string.web:
            Util.flurryCustomEvents(getResources().getString(R.string.web), "Slider Menu");

            activity.navigateToUrl(getResources().getString(R.string.website_link));
            break;
         case R.string.full_screen:
            Util.flurryCustomEvents(getResources().getString(R.string.full_screen), "Slider Menu");

            // The new state is the inverse of the stored one; invalidating the adapter makes every
            // row redraw, so setSwitcher shows the updated switch.
            activity.onFullScreen(!mWebConfig.isFullScreen());

            mAdapter.notifyDataSetInvalidated();
            break;
         case R.string.night_mode:
            Util.flurryCustomEvents(getResources().getString(R.string.night_mode), "Slider Menu");

            // The page is reloaded so it is drawn again under the new mode, and the list switches
            // and background are refreshed to match.
            activity.onNightModeChange(!mWebConfig.isNightMode());
            activity.getWebView().reload();
            mAdapter.notifyDataSetInvalidated();
            setBackground();
            break;
         case R.string.useragent:
            Util.flurryCustomEvents(getResources().getString(R.string.useragent), "Slider Menu");
            setBrowserUA();
            break;
         case R.string.bookmark:
            Util.flurryCustomEvents(getResources().getString(R.string.bookmark), "Slider Menu");
            BookmarkHistoryActivity.startActivity(mActivity, BookmarkHistoryDb.BOOKMARK);
            break;
      }
      activity.setSlidingMenuVisible(false);
   }

   /**
    * Shows a bottom dialog with two user-agent choices and marks the stored one: 0 marks the first
    * row, 1 marks the other, and any other value marks neither.
    */
   private void setBrowserUA()
   {
      View rootView = View.inflate(mActivity, R.layout.dlg_web_set_useragent, null);
      final BottomView dlg = new BottomView(mActivity, R.style.BottomViewTheme_Defalut, rootView);

      final View layout_one = rootView.findViewById(R.id.layout_one);
      final ImageView sel_one = (ImageView) rootView.findViewById(R.id.sel_one);

      final View layout_three = rootView.findViewById(R.id.layout_three);
      final ImageView sel_three = (ImageView) rootView.findViewById(R.id.sel_three);

      final TextView btn_no = (TextView) rootView.findViewById(R.id.btn_no);

      int currentUA = mWebConfig.getUserAgent();
      if (currentUA == 1)
      {
         sel_three.setVisibility(View.VISIBLE);
      } else if (currentUA == 0)
      {
         sel_one.setVisibility(View.VISIBLE);
      }

      // One listener serves all three views; the cancel button matches neither branch, so it only
      // dismisses without changing the stored value.
      View.OnClickListener listener = new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            if (v == layout_one)
            {
               mWebConfig.setUserAgent(0);
            } else if (v == layout_three)
            {
               mWebConfig.setUserAgent(1);
            }
            dlg.dismissBottomView();
         }
      };
      layout_one.setOnClickListener(listener);
      layout_three.setOnClickListener(listener);
      btn_no.setOnClickListener(listener);

      dlg.setAnimation(R.style.BottomToTopAnim);
      dlg.showBottomView(true);
   }

   private void translatePage()
   {
      BrowserActivity activity = (BrowserActivity) mActivity;
      String url = activity.getWebView().getLoadedUrl();
      String rurl = null;
      try
      {
         rurl = URLEncoder.encode(url, "utf-8");
         String googleTranslate = "http://translate.googleusercontent.com/translate_c?depth=1&nv=1&rurl=translate.google.com&hl=auto&sl=auto&tl=en&u=" + rurl;
         activity.navigateToUrl(googleTranslate);
      } catch (UnsupportedEncodingException e)
      {

      }

   }

   /**
    * Uses the current page's title as the shortcut label and its loaded URL as the target.
    */
   private void addToHomeScreen()
   {
      BrowserActivity activity = (BrowserActivity) mActivity;
      String url = activity.getWebView().getLoadedUrl();
      String title = activity.getWebView().getTitle();
      addUrlShortcut(activity, cn.hugo.android.scanner.R.drawable.ic_launcher, title, url);
   }

   /**
    * Builds an intent that reopens this URL in BrowserActivity through ACTION_OPEN_URL, then wraps
    * it in a launcher install-shortcut broadcast with a label and icon; duplicate=false asks the
    * launcher not to add a second copy. Any exception while building or sending is swallowed, so
    * failure is silent.
    */
   private static void addUrlShortcut(Context context, int iconId, String title, String url)
   {
      try
      {
         Intent intentLauncher = new Intent(Intent.ACTION_MAIN);
         intentLauncher.setClassName(context, BrowserActivity.class.getName());
         intentLauncher.setAction(BrowserActivity.ACTION_OPEN_URL);
         intentLauncher.setData(Uri.parse(url));

         Intent intentShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
         intentShortCut.putExtra("duplicate", false);
         intentShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
         Intent.ShortcutIconResource shortcutIconRes = Intent.ShortcutIconResource.fromContext(context, iconId);
         intentShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconRes);
         intentShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentLauncher);

         context.sendBroadcast(intentShortCut);
      } catch (Exception e)
      {
      }
   }

   /**
    * Row count and contents come from mMenuDatas; switch states come from WebConfig at draw time,
    * which is why toggles invalidate this adapter.
    */
   class SlidingMenuAdapter extends BaseAdapter
   {

      @Override
      public int getCount()
      {
         return mMenuDatas == null ? 0 : mMenuDatas.size();
      }

      @Override
      public MenuData getItem(int position)
      {
         // Positions at or beyond the list size, or a null list, yield null, which callers check
         // before use.
         return mMenuDatas != null && position < mMenuDatas.size() ? mMenuDatas.get(position) : null;
      }

      @Override
      public long getItemId(int position)
      {
         // The position serves as the row id; rows have no other stable key.
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         ViewHolder holder;
         // Recycled rows keep their ViewHolder in the view tag, so the three child lookups happen
         // only when a row is first inflated.
         if (convertView == null)
         {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sliding_menu_row, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.switcher = (ImageView) convertView.findViewById(R.id.img_switch);
            convertView.setTag(holder);
         } else
         {
            holder = (ViewHolder) convertView.getTag();
         }
         MenuData data = getItem(position);
         if (data != null)
         {
            holder.icon.setImageResource(data.imgResId);
            holder.name.setText(data.textResId);
            setSwitcher(holder.switcher, data.textResId);

         }
         return convertView;
      }

      /**
       * Only the full-screen, night-mode and no-image rows show a switch, drawn on or off from the
       * matching WebConfig flag; for example, with night mode off the night-mode row gets
       * switch_off.
       */
      void setSwitcher(ImageView switcher, int textResId)
      {
         int switchOn = R.drawable.switch_on;
         if (textResId == R.string.full_screen)
         {
            switchOn = mWebConfig.isFullScreen() ? switchOn : R.drawable.switch_off;
            switcher.setVisibility(View.VISIBLE);
            switcher.setImageResource(switchOn);
         } else if (textResId == R.string.night_mode)
         {
            switchOn = mWebConfig.isNightMode() ? switchOn : R.drawable.switch_off;
            switcher.setVisibility(View.VISIBLE);
            switcher.setImageResource(switchOn);
         } else if (textResId == R.string.no_image)
         {
            switchOn = mWebConfig.isNoImage() ? switchOn : R.drawable.switch_off;
            switcher.setVisibility(View.VISIBLE);
            switcher.setImageResource(switchOn);
         } else
         {
            // A recycled row may have shown a switch for another item, so it must be hidden
            // explicitly here.
            switcher.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Caches the row's child views so getView does not search the layout each time.
    */
   static class ViewHolder
   {
      ImageView icon;
      TextView name;
      ImageView switcher;
   }

   /**
    * One menu row: its icon drawable id and its label string id, the latter also selecting the
    * action in onClick.
    */
   class MenuData
   {
      int imgResId;
      int textResId;

      public MenuData(int imgResId, int textResId)
      {
         this.imgResId = imgResId;
         this.textResId = textResId;
      }
   }
}
