/*
 * Shows the product-data hub with four cards, each opening ProductDataListActivity for one
 * document category. Each card puts a title, a cmd code, a type code and a search hint into the
 * Intent. The list screen sends cmd with every fetch, passes type to whichever viewer opens an
 * item, and uses the hint as its search placeholder.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldafen.knowledge.R;
import com.aldafen.library.base.BaseMvpActivity;

public class ProductDataActivity extends BaseMvpActivity {

    private TextView titleView;

    @Override
    protected int getContentView() {
        return R.layout.activity_product_data;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Uses the same base-class setup calls, in the same order, as the other knowledge screens
        // shown here: show the content area, make the bottom view visible, then call showTab(2).
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText("产品资料库");

        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        findViewById(R.id.card_announce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProductDataListActivity reads cmd, type and searchdata only when a "title" extra
                // is present, so title must stay in every card's set of extras.
                Intent intent = new Intent(ProductDataActivity.this, ProductDataListActivity.class);
                intent.putExtra("title","技术通告");
                // cmd is handed unchanged to ProductDataPresenter.fetchProductData on every
                // request, and type goes to the item viewer. The four cards use 611 to 614 and 1
                // to 4 in matching order.
                intent.putExtra("cmd","611");
                intent.putExtra("type","1");
                intent.putExtra("searchdata","请输入要查询的技术通告");
                startActivity(intent);
            }
        });
        findViewById(R.id.card_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDataActivity.this, ProductDataListActivity.class);
                intent.putExtra("title","说明书");
                intent.putExtra("cmd","612");
                intent.putExtra("type","2");
                intent.putExtra("searchdata","请输入要查询的说明书");
                startActivity(intent);
            }
        });
        findViewById(R.id.card_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDataActivity.this, ProductDataListActivity.class);
                intent.putExtra("title","维修手册");
                intent.putExtra("cmd","613");
                intent.putExtra("type","3");
                intent.putExtra("searchdata","请输入要查询的维修手册");
                startActivity(intent);
            }
        });
        findViewById(R.id.card_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDataActivity.this, ProductDataListActivity.class);
                // Same extras as the other cards. Only the values differ, so adding a category
                // means adding another card with its own title, cmd, type and hint.
                intent.putExtra("title","安维保视频");
                intent.putExtra("cmd","614");
                intent.putExtra("type","4");
                intent.putExtra("searchdata","请输入要查询的安维保");
                startActivity(intent);
            }
        });
    }
}
