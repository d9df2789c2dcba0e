/*
 * Adds a configurable title bar to SdkBaseActivity screens. init() inflates the header into the
 * first child of the content view, looks up its child views, sets which left and right items show,
 * wires their clicks and applies a background style, in that order. Subclasses steer this by
 * overriding getTitleLayoutId, getTitleLayoutStyle and getTitleStyle. The defaults give the normal
 * layout with a left image, right text and a white background. Each step after addHeader acts only
 * when the layout id is LAYOUT_NORMAL_TITLE_ID, since that is the layout whose ids are looked up.
 */
package com.mivivex.cw_plugin.activity.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public abstract class SdkBaseTitleActivity extends SdkBaseActivity {

    /**
     * Returned from getTitleLayoutId to skip the header entirely; nothing is inflated and each
     * title field stays null.
     */
    protected static final int INVALID_LAYOUT_TITLE_ID = -1;

    /*
     * 标题栏布局样式
     * */
    protected static final int TITLE_LAYOUT_NONE = 2184; // 0X0888 不显示左右控件
    /**
     * The layout and style codes here are only matched by equality; a value outside these sets
     * leaves the header as inflated.
     */
    protected static final int TITLE_LAYOUT_IMAGE_TEXT = 1092; // 0X0444
    protected static final int TITLE_LAYOUT_TEXT_IMAGE = 1911; // 0X0777
    protected static final int TITLE_LAYOUT_TEXT_TEXT = 1638; // 0X0666
    protected static final int TITLE_LAYOUT_IMAGE_IMAGE = 1365; // 0X0555

    protected static final int LAYOUT_NORMAL_TITLE_ID = R.layout.layout_sdk_title_normal;

    /**
     * 普通，深色背景
     */
    protected static final int TITLE_NORMAL_STYLE = 273; //0X0111

    /**
     * 白色背景
     */
    protected static final int TITLE_WHITE_STYLE = 546; //0X0222

    /**
     * 透明背景
     */
    protected static final int TITLE_CUSTOM_STYLE = 819; //0X0333

    /**
     * 标题View
     */
    protected View mTitleView;

    protected RelativeLayout mRlTitleContainer; // 标题布局容器
    protected TextView mTvTitle; // 标题文字
    protected ImageView mIvTitleLeft; // 标题左侧图标
    protected TextView mTvTitleLeft; // 标题左侧文字
    protected ImageView mIvTitleRight; // 标题右侧图标
    protected TextView mTvTitleRight; // 标题右侧文字
    protected View mLine;

    /**
     * Order matters: the child lookups need the inflated header, and visibility, listeners and
     * colours need the looked-up fields. The screen's content view must already be set, because
     * getTitleContainer reads its first child.
     */
    @Override
    protected void init() {
        addHeader();
        initTitleChildView();
        setTitleLayout();
        initListener();
        setTitleStyle();
    }

    /**
     * 填充标题栏
     */
    protected void addHeader() {
        int layoutId = getTitleLayoutId();
        if (layoutId == INVALID_LAYOUT_TITLE_ID)
            return;

        // Inflating against the container with attachToRoot false gives the header layout params
        // for that parent; addView at index 0 then places it before the screen's own views.
        mTitleView = LayoutInflater.from(this).inflate(layoutId, getTitleContainer(), false);
        getTitleContainer().addView(mTitleView, 0);
    }

    /**
     * 初始化标题栏子View
     */
    private void initTitleChildView() {
        // A custom layout id is still inflated by addHeader, but its children are not looked up
        // here, so these fields stay null.
        if (getTitleLayoutId() != LAYOUT_NORMAL_TITLE_ID) {
            return;
        }

        mRlTitleContainer = findViewById(R.id.rl_title);
        mTvTitle = findViewById(R.id.tv_title);
        mIvTitleLeft = findViewById(R.id.iv_title_left);
        mTvTitleLeft = findViewById(R.id.tv_title_left);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mTvTitleRight = findViewById(R.id.tv_title_right);
        mLine = findViewById(R.id.view_line);

        int statusBarHeight = ScreenUtils.getStatusBarSize(this);
        // Replacing the params with LinearLayout.LayoutParams assumes that rl_title's parent in
        // the header layout is a LinearLayout. A top margin equal to the status bar height keeps
        // the bar below the status bar when content is drawn under it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        params.topMargin = statusBarHeight;
        mRlTitleContainer.setLayoutParams(params);
    }

    /**
     * 设置点击事件
     */
    private void initListener() {
        if (getTitleLayoutId() != LAYOUT_NORMAL_TITLE_ID) {
            return;
        }

        mIvTitleLeft.setOnClickListener(view -> onLeftClick());
        mTvTitleLeft.setOnClickListener(view -> onLeftClick());
        mIvTitleRight.setOnClickListener(view -> onRightClick());
        mTvTitleRight.setOnClickListener(view -> onRightClick());
    }

    /**
     * By default both left items act as back.
     */
    protected void onLeftClick() {
        onBackPressed();
    }

    /**
     * Does nothing by default; override it to react to either right item.
     */
    protected void onRightClick() {

    }

    /**
     * 设置标题栏布局样式
     */
    private void setTitleLayout() {
        if (getTitleLayoutId() != LAYOUT_NORMAL_TITLE_ID) {
            return;
        }

        int layoutStyle = getTitleLayoutStyle();
        if (layoutStyle != TITLE_LAYOUT_IMAGE_TEXT &&
                layoutStyle != TITLE_LAYOUT_IMAGE_IMAGE &&
                layoutStyle != TITLE_LAYOUT_TEXT_TEXT &&
                layoutStyle != TITLE_LAYOUT_TEXT_IMAGE &&
                layoutStyle != TITLE_LAYOUT_NONE) {
            return;
        }

        switch (layoutStyle) {
            case TITLE_LAYOUT_IMAGE_TEXT:
                setTitleItemVisible(true, false, false, true);
                break;
            case TITLE_LAYOUT_TEXT_TEXT:
                setTitleItemVisible(false, true, false, true);
                break;
            case TITLE_LAYOUT_IMAGE_IMAGE:
                setTitleItemVisible(true, false, true, false);
                break;
            case TITLE_LAYOUT_TEXT_IMAGE:
                setTitleItemVisible(false, true, true, false);
                break;
            case TITLE_LAYOUT_NONE:
                setTitleItemVisible(false, false, false, false);
                break;
        }
    }

    /**
     * 设置布局样式
     *
     * @param leftImageVisible  左侧图标是否显示
     * @param leftTextVisible   左侧文字是否显示
     * @param rightImageVisible 右侧图标是否显示
     * @param rightTextVisible  右侧文字是否显示
     */
    private void setTitleItemVisible(boolean leftImageVisible,
                                     boolean leftTextVisible,
                                     boolean rightImageVisible,
                                     boolean rightTextVisible) {

        // INVISIBLE rather than GONE keeps each hidden item's space in the layout.
        mIvTitleLeft.setVisibility(leftImageVisible ? View.VISIBLE : View.INVISIBLE);
        mTvTitleLeft.setVisibility(leftTextVisible ? View.VISIBLE : View.INVISIBLE);
        mIvTitleRight.setVisibility(rightImageVisible ? View.VISIBLE : View.INVISIBLE);
        mTvTitleRight.setVisibility(rightTextVisible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 设置标题栏背景样式
     */
    private void setTitleStyle() {
        if (getTitleLayoutId() != LAYOUT_NORMAL_TITLE_ID) {
            return;
        }

        int titleStyle = getTitleStyle();
        if (titleStyle == TITLE_NORMAL_STYLE) { // 普通 深色标题
            setTitleNormalStyle();
        } else if (titleStyle == TITLE_WHITE_STYLE) { // 白色标题
            setTitleWhiteStyle();
        } else if (titleStyle == TITLE_CUSTOM_STYLE) { //透明标题
            setTitleTransparentStyle();
        }
    }

    /**
     * 设置普通深色背景样式
     */
    protected void setTitleNormalStyle() {
        // Only the background changes here; the text colours stay as the layout defines them.
        mTitleView.setBackgroundColor(0xFF232323);
    }

    /**
     * 设置白色标题样式
     */
    protected void setTitleWhiteStyle() {
        mTitleView.setBackgroundColor(0xFFFFFFFF);
        mTvTitle.setTextColor(ScreenUtils.getColor(this, R.color.title_text_color));
        mTvTitleLeft.setTextColor(ScreenUtils.getColor(this, R.color.title_text_color));
        mTvTitleRight.setTextColor(ScreenUtils.getColor(this, R.color.title_text_color));
    }

    /**
     * 设置透明标题样式
     */
    private void setTitleTransparentStyle() {
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 得到标题布局Id
     *
     * @return 标题布局Id
     * - int INVALID_LAYOUT_TITLE_ID : 表示无效的标题布局
     * - int LAYOUT_NORMAL_TITLE_ID : 表示普通标题
     */
    protected int getTitleLayoutId() {
        return LAYOUT_NORMAL_TITLE_ID;
    }

    /**
     * Child 0 of android.R.id.content is the root view set by setContentView, so the header
     * becomes that root's first child.
     */
    protected ViewGroup getTitleContainer() {
        FrameLayout content = getWindow().getDecorView().findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /**
     * 得到标题布局样式
     *
     * @return int
     * - TITLE_LAYOUT_NONE
     * - TITLE_LAYOUT_IMAGE_TEXT
     * - TITLE_LAYOUT_TEXT_IMAGE
     * - TITLE_LAYOUT_TEXT_TEXT
     * - TITLE_LAYOUT_IMAGE_IMAGE
     */
    protected int getTitleLayoutStyle() {
        // Default arrangement: left icon and right text.
        return TITLE_LAYOUT_IMAGE_TEXT;
    }


    /**
     * 得到标题栏样式
     *
     * @return int 标题栏样式
     * - TITLE_NORMAL_STYLE
     * - TITLE_WHITE_STYLE
     * - TITLE_CUSTOM_STYLE
     */
    protected int getTitleStyle() {
        // Default style: white background with title_text_color for all three text views.
        return TITLE_WHITE_STYLE;
    }

}
