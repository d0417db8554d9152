package com.galverel.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.galverel.android.full.expert.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：显示 extra "path" 的图片，"完成" 时把中间的正方形部分 (最大 300x300) 存成新文件，
 * 以 RESULT_OK 和 extra "path" (新文件路径) 返回
 */
public class CropImageActivity extends BaseActivity {

    private static final int MAX_SIZE = 300;

    private Bitmap bitmap;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        addActionBar(toolbar, "裁剪图片");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onRightClick();
                return true;
            }
        });
        String path = getIntent().getStringExtra("path");
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast("图片没找到");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text, menu);
        MenuItem menuItem = menu.findItem(R.id.ab_title);
        menuItem.setTitle("完成");
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private void onRightClick() {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        if (size > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
