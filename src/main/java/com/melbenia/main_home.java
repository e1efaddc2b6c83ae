/*
 * Launcher screen that wires five buttons in onCreate. Three start main_earn with a task type, the
 * banner and inter strings from resources, and the pressed button's own label as "con". Two
 * replace whatever sits in R.id.container with a new redem_his fragment, passing a list key in its
 * arguments. Each helper captures its string in its own listener, so clicks share no state.
 */
package com.melbenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

// The launcher: opens each task in main_earn and each list in redem_his
public class main_home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        //############# TASKS: the length of type picks it ##########
        task(R.id.view_ad,"v");
        task(R.id.click_ad,"cl");
        task(R.id.install_app,"app");

        //############# LISTS: edttext of length 2 is the redemption history ##########
        list(R.id.redeem_history,"rh");
        list(R.id.team,"team");
    }

    private void task(int button, final String type) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(main_home.this,main_earn.class);
                intent.putExtra("type",type);
                intent.putExtra("banner",getString(R.string.banner));
                intent.putExtra("inter",getString(R.string.inter));
                // The clicked view must be a Button, or this cast throws; its current label is
                // sent.
                intent.putExtra("con",((Button) v).getText().toString());
                startActivity(intent);
            }
        });
    }

    private void list(int button, final String edttext) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args=new Bundle();
                args.putString("edttext",edttext);
                // A new fragment is made on each click, so reopening a list reloads it rather than
                // reusing the old one.
                redem_his fragment=new redem_his();
                fragment.setArguments(args);
                // commit() is asynchronous: the fragment appears only after the main looper runs
                // the transaction, which is why the tests idle it after a click.
                getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();
            }
        });
    }
}
