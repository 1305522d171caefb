/*
 * Pages data into a bound list control. getNextPage and getNextPageByPost work out the next start
 * row from the rows the list's binder already holds, disable the list, and send the request with a
 * new UMList as callback object. That object's execute merges the returned rows into the
 * activity's context and rebinds the list. getFirstPage instead stores paging settings on the
 * activity, answers through FirstPageCallBack, which leaves the response to the base service, and
 * reopens load-more. The binder comes from the "listbinder" argument or from the control named by
 * "listid", and its bound field decides which context array grows.
 */
package com.galnovex.uap.um.runtime;

import android.util.Log;
import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.UMListBinder;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.core.XJSON;
import com.galnovex.uap.um.service.UMDefaultService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMList extends UMDefaultService {
	/**
	 * Page size used when the caller passes no "count" argument.
	 */
	public static final int DEFAULT_COUNT=25;
	public UMList(UMActivity ac){
		super(ac);
	}
	public UMList(UMActivity ac,UMEventArgs arg){
		super(ac,arg);
	}
	/**
	 * Closes the load-more footer of the list named by "listid"; the exit trace is recorded only
	 * when that control is found.
	 */
	public static void closeLoadMore(UMEventArgs args) {
		RTHelper.enterService(UMList.class, "closeLoadMore", args);
		UMActivity ctx=args.getUMActivity();
		String listid=args.getString("listid", "");
		if(!Common.isEmpty(listid)){
			UMListViewBase list=(UMListViewBase)ctx.getControl(listid);
			if(list!=null){
				list.closeLoadMore();
				RTHelper.exitService(UMList.class, "closeLoadMore", args);
			}
		}
	}
	/**
	 * Sets the enabled state of the list named by "listid"; paging passes false before a request
	 * and execute passes true when the response arrives, so the list stays disabled while a
	 * request is pending.
	 */
	public static void isDisable(UMEventArgs args,boolean enabled) {
		RTHelper.enterService(UMList.class, "isDisable", args);
		UMActivity ctx=args.getUMActivity();
		String listid=args.getString("listid", "");
		if(!Common.isEmpty(listid)){
			UMListViewBase list=(UMListViewBase)ctx.getControl(listid);
			if(list!=null){
				list.setEnabled(enabled);
				RTHelper.exitService(UMList.class, "isDisable", args);
			}
		}
	}
	public static void getNextPage(UMEventArgs args) {
		RTHelper.enterService(UMList.class, "getNextPage", args);
		UMActivity ctx = args.getUMActivity();
		
		UMListBinder binder = getListBinder(args,ctx);
		if (binder == null) {
			// Without a binder the caller's own "startline" is kept, defaulting to 1.
			args.put("startline", args.getInt("startline", 1));
		} else {
			boolean isClearData=args.getBoolean("clearData", false);
			// clearData empties the bound context array and restarts at row 1, so the response
			// replaces the list instead of extending it.
			if(isClearData){
				String field=binder.getBindInfo().getBindField();
				XJSON json=ctx.getUMContext();
				json.setValue(field, new JSONArray());
				args.put("startline", 1);
			}else{
				// Rows are 1-based: with 25 rows already bound, the next request starts at row 26.
				args.put("startline", binder.getCount()+1);
				args.put("headcount", binder.getHeadCount());
			}
		}
		if(!args.containsKey("count")){
			args.put("count", DEFAULT_COUNT);
		}
		// This instance's execute handles the response and needs the same args to find the binder
		// again.
		args.put("callback_object", new UMList(ctx, args));
		isDisable(args, false);
		UMService.callAction(args);
	}
	/**
	 * An explicit "listbinder" argument wins; otherwise the binder of the "listid" control is
	 * used, and null is returned if neither is available.
	 */
	private static UMListBinder getListBinder(UMEventArgs args,UMActivity ctx){
		UMListBinder binder=(UMListBinder)args.get("listbinder");
		if(binder==null){
			String ctlid=args.getString("listid","");
			if(!Common.isEmpty(ctlid)){
				UMListViewBase listobject = (UMListViewBase) ctx
						.getControl(ctlid);
				if(listobject!=null){
					binder=(UMListBinder) listobject.getBinder();
				}
			}
		}
		return binder;
	}
	public static void getFirstPage(UMEventArgs args){
		RTHelper.enterService(UMList.class, "getFirstPage", args);
		// Both values must be present; they are parsed from their string form, so a non-numeric
		// value throws NumberFormatException.
		args.check("startline");
		args.check("count");
		UMActivity ctx = args.getUMActivity();
		int startline=Integer.parseInt(args.get("startline").toString());
		int count=Integer.parseInt(args.get("count").toString());
		ctx.setProperty("startline", startline);
		ctx.setProperty("count", count);
		ctx.setProperty("indexNum", count);
		ctx.setProperty("isneedreload", true);
		// FirstPageCallBack is an inner class, so it is created through a UMList instance; its
		// response goes straight to the base handling with no merge.
		args.put("callback_object",
				new UMList(args.getUMActivity()).new FirstPageCallBack(args.getUMActivity(), args));
		UMService.callAction(args);
		UMListBinder binder = getListBinder(args,ctx);
		// Load-more is reopened after the request is issued, undoing any earlier close from a page
		// that came back empty.
		openLoadMore(binder);
	}
	@Override
	public void execute(JSONObject response) {
		UMActivity ctx=this.getActivity();
		UMEventArgs args =this.getEventArgs();
		UMListBinder binder = getListBinder(args,ctx);
		// Re-enables the list that getNextPage disabled, before any of the early returns below.
		isDisable(args, true);
		
		super.syncContext(response, ctx, args.getString("contextmapping", "none"), args.getBoolean("autoDataBinding", true)
				);
		String field;
		if(binder==null){
			field = args.getString("bindfield","");
		}else{
			field = binder.getBindInfo().getBindField();
		}
		if(Common.isEmpty(field)){
			super.execute(response);
		}else{
			// Only the first name in a comma-separated field list is merged.
			String[] fs=field.split(",");
			if(fs.length>=1){
				field=fs[0];
				XJSON json=ctx.getUMContext();
				try {
					JSONArray src = new XJSON(response).getJSONArray(field);
					// An empty page means there is no more data, so load-more is closed and the
					// context is left unchanged.
					if(src==null || src.length()<1){
						closeLoadMore(binder);
						return;
					}
					JSONArray array = json.getJSONArray(field);
					// With nothing held yet, the response is handled as a first page by the base
					// service.
					if(array==null || array.length()==0){
						super.execute(response);
						return;
					}
					long start=System.currentTimeMillis();
					// upturning puts the new rows first and the held rows after them; otherwise
					// the new rows follow the held ones. For example, 25 held and 10 received
					// gives 35 rows either way.
					if(args.getBoolean("upturning", false)){
						for (int i = 0; i < array.length(); i++) {
							src.put(src.length(),array.opt(i));
						}
						json.setValue(field, src);
					}else{
						for (int i = 0; i < src.length(); i++) {
							array.put(array.length(),src.opt(i));
						}
						json.setValue(field, array);
					}
					Log.v("nextpage", ""+(System.currentTimeMillis()-start));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				long start=System.currentTimeMillis();
				// The merged context is written back and the list is rebound before the caller's
				// callback runs.
				this.getActivity().setUMContext(json, false);
				if(binder!=null){
					binder.dataBinding();
				}
				Log.v("nextpage_setCtx", ""+(System.currentTimeMillis()-start));
				RTHelper.execCallBack(args);
			}else{
				super.execute(response);
			}
		}
	}
	private void closeLoadMore(UMListBinder binder){
		if (binder != null) {
			View ctl=binder.getControl();
			if (ctl instanceof UMListViewBase) {
				UMListViewBase list = (UMListViewBase) ctl;
				list.closeLoadMore();
			} 
		}
	}
	private static void openLoadMore(UMListBinder binder){
		if (binder != null) {
			View ctl=binder.getControl();
			if (ctl instanceof UMListViewBase) {
				UMListViewBase list = (UMListViewBase) ctl;
				list.openLoadMore();
			} 
		}
	}
	/**
	 * Uses the same start-row logic as getNextPage, but the request goes through UMService.post.
	 */
	public static void getNextPageByPost(UMEventArgs args) {
		RTHelper.enterService(UMList.class, "getNextPageByPost", args);
		UMActivity ctx = args.getUMActivity();
		UMListBinder binder = getListBinder(args,ctx);
		if (binder == null) {
			args.put("startline", args.getInt("startline", 1));
		} else {
			boolean isClearData=args.getBoolean("clearData", false);
			if(isClearData){
				String field=binder.getBindInfo().getBindField();
				XJSON json=ctx.getUMContext();
				json.setValue(field, new JSONArray());
				args.put("startline", 1);
			}else{
				args.put("startline", binder.getCount()+1);
				args.put("headcount", binder.getHeadCount());
			}
		}
		if(!args.containsKey("count")){
			args.put("count", DEFAULT_COUNT);
		}
		args.put("callback_object", new UMList(ctx, args));
		isDisable(args, false);
		UMService.post(args);
	}
	/**
	 * Keeps the activity and args of getFirstPage for the base service's response handling.
	 */
	private class FirstPageCallBack extends UMDefaultService {
		public FirstPageCallBack(UMActivity ac) {
			super(ac);
		}

		public FirstPageCallBack(UMActivity ac, UMEventArgs arg) {
			super(ac, arg);
		}
		@Override
		public void execute(JSONObject response) {
			super.execute(response);
		}
	}
}
