package com.valdelia.zxsy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.mvp.IPresenter;

/**
 * Sets the layout that initView gives, binds its views and keeps the screen's presenter, which
 * ends with the screen. toolbar and tv_title are looked up here, since the generated bindings
 * bind no fields of a base class.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {

    protected P mPresenter;
    protected Toolbar toolbar;
    protected TextView tvTitle;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        unbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
    }

    /**
     * The layout id of the screen.
     */
    protected abstract int initView();

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected abstract P getPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        unbinder.unbind();
    }
}
