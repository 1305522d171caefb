/*
 * An EditText for the UM framework that handles a few properties and focus behaviour itself and
 * passes lifecycle, events, other properties and binding to the ThirdControl held in mControl.
 * After init attaches the text watcher, every edit records the old and new text into a UMEventArgs
 * and then hands the full text to the binder when it auto-collects. When the KeyBoardOffset
 * property has been set, focus changes push or clear a keyboard offset on the activity's UMWindow,
 * and every loss of focus fires onblur through mControl. Several methods cast getContext() to
 * UMActivity, so the control must be hosted in one.
 */
package com.galnovex.uap.um.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBindingAble;
import com.galnovex.uap.um.binder.UMTextBinder;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.core.UMWindow;
import com.galnovex.uap.um.third.ThirdControl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 文本编辑框，适用于所有文本编辑输入。
 * 
 */
public class UMEditText extends EditText implements UMControl, IBindingAble
{
  /**
   * Created lazily on the first keyboard offset update that finds a window, and reused after that.
   */
  private UMWindow.onKybdsChangeListener mListener;
  private Context                        mContext;
  /**
   * Position of the last insertion made by insertContent.
   */
  private int                            insertIndex;
  /**
   * Becomes true once KeyBoardOffset is set and is never cleared here; it gates the offset
   * handling in onFocusChanged.
   */
  private boolean                        isOffset;
  /**
   * Mirrors the latest focus state from onFocusChanged and is returned by focusable().
   */
  private boolean                        isfocusable;
  /**
   * Text colour for editable state, applied by init and by setEditTextReadOnly when read-only mode
   * is turned off.
   */
  protected static final int             defaultColor = Color.parseColor("#3c3c3c");
  protected boolean                      display;
  protected Object                       element;
  protected boolean                      enabled;
  protected String                       height;
  protected int                          id;
  protected String                       type;
  protected boolean                      visible;
  protected String                       width;

  public UMEditText(Context context) {
    super(context);
    mContext = context;
  }

  public UMEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public UMEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

  /** 控件值的初始状态，用于判断当前状态、记录历史信息。 */
  public String       oldValue              = "";
  public String       newValue              = "";
  /**
   * Starts true and is set back to true after every setText call.
   */
  private boolean     isOpenWatch           = true;
  private static final String TAG           = "UMEditText";
  private static final String ONBLUR        = "onblur";
  public static final String ONWATCHER = "oninput";
  private UMEventArgs          args;

  public boolean isOpenWatch() {
    return isOpenWatch;
  }

  public void setOpenWatch(boolean isOpenWatch) {
    this.isOpenWatch = isOpenWatch;
  }
  
  /**
   * isOpenWatch is false only while the framework replaces the text, and it is restored to true
   * afterwards even if a caller had set it to false before.
   */
  public void setText(CharSequence text, TextView.BufferType type) {
    this.setOpenWatch(false);
      super.setText(text,type);
    this.setOpenWatch(true);
}

  /** 文本变化监听，记录新旧值并采集绑定数据。 */
  public TextWatcher textWatcher = new UMEditTextWatcher(this) {
    
                                   @Override
                                   public void beforeTextChanged(
                                     CharSequence s, int start, int count,
                                    int after)
                                   {
                                    super.beforeTextChanged(s, start, count,
                                          after);
                                    // Captures the whole text before the edit: typing "c" after
                                    // "ab" stores "ab".
                                    oldValue = s.toString();
                                       Log.d("EditTextWatcher",
                                         "beforeTextChanged - " + s);
                                   }
    
                                   @Override
                                   public void onTextChanged(CharSequence s,
                                          int start,
                                          int before, int count)
                                   {
                                    super.onTextChanged(s, start, before,
                                          count);
                                    // Each change obtains fresh args from the activity context, so
                                    // for the same edit they hold oldvalue "ab" and newvalue
                                    // "abc".
                                    args = UMEventArgs
                                         .obtain((UMActivity) getContext());
                                    args.put("oldvalue", oldValue);
                                    newValue = s.toString();
                                     args.put("newvalue", newValue);
                                    Log
                                         .d(
                                         "EditTextWatcher",
                                           "onTextChanged - "
                                               + args.toJSONObject()
                                                    .toString());
                                   }
    
                                   public void afterTextChanged(Editable s) {
                                     super.afterTextChanged(s);
                                     // Runs after every change, so an auto-collecting binder
                                     // receives the complete current text on each keystroke.
                                     collectData(s.toString());
                                   }
                                 };
  /**
   * Looks up the binder through mControl on each call and collects only when one exists and has
   * auto-collect turned on.
   */
  private void collectData(String value){
    IBinder binder = this.getBinder();
    if(binder != null && binder.isAutoCollect()){
      binder.dataCollect(value);
    }
  } 
  /**
   * 设置控件为只读或可编辑模式。
   * 
   * @param isReadOnly
   *            当为true时，文字置灰且输入控件不可获得焦点；否则恢复可编辑。
   */

  public static void setEditTextReadOnly(TextView v, boolean isReadOnly) {
    if (isReadOnly) { // 只读
      v.setTextColor(v.getResources().getColor(android.R.color.darker_gray));
      if (v instanceof EditText) { // 输入控件时，不获得焦点，不可编辑
        v.setCursorVisible(false);
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
      }
    } else {
      v.setTextColor(defaultColor);
      if (v instanceof EditText) {
        v.setCursorVisible(true);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
      }
    }
  }

  /**
   * 设置编辑控件允许输入的最大长度。
   * 
   * @param maxLength
   *            要设置的最大长度数值。
   */
  public void setMaxLength(int maxLength) {
    // Replaces the whole filter array, so any InputFilter set earlier is dropped and only the
    // length limit remains.
    setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction,
      Rect previouslyFocusedRect)
  {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // Gaining focus applies mOffset to the window, but only when an offset was configured.
    if (focused == true) { // focus true, set offset
      isfocusable = true;
      if (isOffset)
        setWindowKeyBoardOffset(mOffset);
    } else {
      // Losing focus resets the window offset to 0 when one was configured, and it always sends
      // onblur through mControl with no arguments.
      isfocusable = false;
      if (isOffset)
        setWindowKeyBoardOffset(0);
      // onBlur
      mControl.onEvent(ONBLUR, this, null);
    }
  }

  /**
   * The no-op listener is registered on the window at most once per control. The offset is
   * negated, so an offset of 120 becomes -120.
   */
  private void setWindowKeyBoardOffset(int offset) {
    // A context that is not a UMActivity throws ClassCastException here; the null check only
    // covers a missing context.
    UMActivity umact = (UMActivity) getContext();
    if (umact != null) {
      UMWindow window = umact.getWindowPage();
      if (mListener == null && window != null) {
        mListener = new UMWindow.onKybdsChangeListener()
        {
          @Override
          public void onKeyBoardStateChange(int state) {
          }
        };
        window.setOnKybdsChangeListener(mListener);
      }
      if (window != null) {
        window.setKeyBoardOffset(offset * -1);
      }
    }
  }
  
  public boolean focusable(){
    return isfocusable;
  }

  /**
   * 初始化各项UM属性行为并构造监听逻辑。
   */
  public void init() {
    // mControl is initialised before the watcher is attached, and the background is then cleared
    // so the default EditText background is not drawn. Because TextView keeps a list of watchers,
    // calling init twice would run each watcher callback twice per edit.
    mControl.init();
    this.addTextChangedListener(textWatcher);
      this.setTextColor(UMEditText.defaultColor);
    this.setBackgroundDrawable(null);
  }

  /** 用于更新UI界面展示效果。 */
  public void setup() {
    mControl.setup();
  }

  /**
   * 绑定控件应用的事件名与相关方法。
   */
  public void setEvent(String event, OnEventListener listener) {
    mControl.setEvent(event, listener);
  }

  /**
   * 设置UM控件相关属性值。
   * 
   */
  public void setProperty(String name, String value) {
    // hideinput acts only on the exact value "true". It passes mContext, which each constructor
    // assigns.
    if (name.equalsIgnoreCase("hideinput")) {
      if (value.equals("true")) {
        hideSoftInputMethod(this, mContext);
      }
    } else if (name.equalsIgnoreCase("setcursor")) {
      // Moves the cursor to the end of the current text; the value is ignored.
      Editable etext = this.getText();
      Selection.setSelection(etext, etext.length());
    } else if (name.equals("min-height")) {
      int height = UMAttributeHelper.getSize(value);
      setMinHeight(height);
    } else if (name.equalsIgnoreCase("placeholder")) {
      setHint(value);
    } else if (name.equalsIgnoreCase("KeyBoardOffset")) {
      try {
        // isOffset is set before the size is parsed, so a value that fails to parse still enables
        // offset handling, with an offset of 0.
        isOffset = true;
        mOffset = UMAttributeHelper.getSize(value);
      } catch (Exception e) {
        mOffset = 0;
      }
    } else if (name.equalsIgnoreCase("attr")) {
      // A non-numeric value makes Float.parseFloat throw NumberFormatException, and it is not
      // caught here.
      float scaleX = Float.parseFloat(value);
      this.setTextScaleX(scaleX);
    } else if(name.equalsIgnoreCase("autofocus")){
      // Only the value "autofocus" makes the field focusable and requests focus; any other value
      // does nothing.
      if("autofocus".equals(value)){
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
      }
    } else {
      // Every name not handled above is left to mControl.
      mControl.setProperty(name, value);
    }
  }

  //用于offset界面
  protected int mOffset = 0;
  
  /**
   * The full set goes to mControl first, and then at most one padding or autofocus key is handled
   * per call because of the else-if chain. For example, padding "10" sets all four sides to
   * getSize("10") and leaves any padding-left key unhandled. Each handled key is popped from
   * mControl's attributes, and when none is present the set is applied to mControl a second time.
   */
  public void setProperty(UMAttributeSet params) {
    mControl.setProperty(params);
    String temp = null;
    // 设置padding用从总的attribute中拿出来做
    if (mControl.getAttributes().containsKey("padding")) {
      temp = new String(mControl.getAttributes().pop("padding"));
      this.setPadding(UMAttributeHelper.getSize(temp),
          UMAttributeHelper.getSize(temp), UMAttributeHelper.getSize(temp),
          UMAttributeHelper.getSize(temp));
    } else if (mControl.getAttributes().containsKey("padding-left")) {
      temp = new String(mControl.getAttributes().pop("padding-left"));
      this.setPadding(UMAttributeHelper.getSize(temp), this.getPaddingTop(),
          this.getPaddingRight(), this.getPaddingBottom());
    } else if (mControl.getAttributes().containsKey("padding-top")) {
      temp = new String(mControl.getAttributes().pop("padding-top"));
      this.setPadding(this.getPaddingLeft(), UMAttributeHelper.getSize(temp),
          this.getPaddingRight(), this.getPaddingBottom());
    } else if (mControl.getAttributes().containsKey("padding-right")) {
      temp = new String(mControl.getAttributes().pop("padding-right"));
      this.setPadding(this.getPaddingLeft(), this.getPaddingTop(),
          UMAttributeHelper.getSize(temp), this.getPaddingBottom());
    } else if (mControl.getAttributes().containsKey("padding-bottom")) {
      temp = new String(mControl.getAttributes().pop("padding-bottom"));
      this.setPadding(this.getPaddingLeft(), this.getPaddingTop(),
          this.getPaddingRight(), UMAttributeHelper.getSize(temp));
    }else if(mControl.getAttributes().containsKey("autofocus")){
      temp = new String(mControl.getAttributes().pop("autofocus"));
      // Sent through the string setProperty so that the rule requiring the value "autofocus" still
      // applies.
      this.setProperty("autofocus", temp);
    } else {
      mControl.setProperty(params);
    }
  }

  public String getProperty(String name) {
    // value, content and text are treated as the same name, all returning the current text or an
    // empty string.
    if (name.equalsIgnoreCase("value") || name.equalsIgnoreCase("content")
        || name.equalsIgnoreCase("text")) {
      if (!TextUtils.isEmpty(this.getText().toString())) {
        return this.getText().toString();
      } else {
        return "";
      }
    } else if (name.equalsIgnoreCase("padding-left")) {
      // Padding is stored in pixels and is converted back with px2dp before being returned as a
      // string.
      return UMAttributeHelper.px2dp(this.getPaddingLeft()) + "";
    } else if (name.equalsIgnoreCase("padding-right")) {
      return UMAttributeHelper.px2dp(this.getPaddingRight()) + "";
    } else if (name.equalsIgnoreCase("padding-top")) {
      return UMAttributeHelper.px2dp(this.getPaddingTop()) + "";
    } else if (name.equalsIgnoreCase("padding-bottom")) {
      return UMAttributeHelper.px2dp(this.getPaddingBottom()) + "";
    } else if (name.equalsIgnoreCase("cursorPosition")) {
      // Returns the selection start, which TextView reports as -1 when there is no selection.
      return this.getSelectionStart() + "";
    }
    // Every other name is answered by mControl.
    return mControl.getProperty(name);
    
  }

  /**
   * 设置UM 控件的 文字大小
   * */
  public void setTextSize(float size) {
    // TextView's one-argument setTextSize uses sp, which follows the user's font scale; this
    // override uses dip, so sizes depend only on screen density.
    super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  /**
   * Assigned by a field initializer, so it exists only once the EditText super constructor has
   * returned.
   */
  public ThirdControl mControl = new ThirdControl(this);

  @Override
  public IBinder getBinder(boolean auto) { 
    // Binders for this control are requested as UMTextBinder, and mControl is passed the auto
    // flag.
    return mControl.getBinder(this,UMTextBinder.class,auto);
  }

  @Override
  public IBinder getBinder() {  
    return mControl.getBinder(this,UMTextBinder.class);
  }

  public void setBinder(IBinder binder) {
    mControl.setBinder(binder);
  }

  @Override
  public String getAllProperty() {
    // The current text is written into mControl as "value" first, so the serialized result always
    // holds the latest input.
    this.mControl.setProperty("value", this.getText().toString());
    return mControl.toString();
  }

  private IBinder mBinder = null;

  public void insertContent(int index, String content) {
    Editable editable = this.getText();
    // An index of 0 means "insert at the cursor", so text cannot be placed at position 0 directly:
    // with the cursor at 3, insertContent(0, "x") inserts at 3. An index outside the text makes
    // Editable.insert throw.
    if (index == 0) {
      insertIndex = this.getSelectionStart();
    } else {
      insertIndex = index;
    }
    editable.insert(insertIndex, content);
  }

  /**
   * First forces the window's soft keyboard to stay hidden, then stops this field from opening it
   * on focus. On API 16 and later this is setShowSoftInputOnFocus(false) and on API 14–15
   * setSoftInputShownOnFocus(false), both called by reflection; older versions fall back to an
   * input type of TYPE_NULL.
   */
  public void hideSoftInputMethod(EditText ed, Context context) {
    ((UMActivity) context).getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    final int currentVersion = Build.VERSION.SDK_INT;
    String methodName = null;
    if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
      // 4.1
      methodName = "setShowSoftInputOnFocus";
    } else if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // 4.0
      methodName = "setSoftInputShownOnFocus";
    }

    if (methodName == null) {
      ed.setInputType(InputType.TYPE_NULL);
    } else {
      Class<EditText> cls = EditText.class;
      Method setShowSoftInputOnFocus;
      try {
        setShowSoftInputOnFocus = cls.getMethod(methodName,
            boolean.class);
        setShowSoftInputOnFocus.setAccessible(true);
        setShowSoftInputOnFocus.invoke(ed, false);
      } catch (NoSuchMethodException e) {
        // Only a missing method falls back to TYPE_NULL; the other reflection failures are
        // printed, and the input type is left unchanged.
        ed.setInputType(InputType.TYPE_NULL);
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

}
