package com.melbenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class main_earn extends AppCompatActivity {

    //##########   FB ADS   ###############################
    AdView adView;
    private InterstitialAd interstitialAd;


    //########### FIREBASE DATABASE REF ###################
    Firebase getimp,Addm;

    Firebase countit,level1,ads;

    //########### VARs ####################################
    int appsBefore,appsAfter,taskbal;

    String user,task_type,click,intr,bnr,clickor,taskexit,adsloaded;

    //############# TASK TEXT ###############################
    TextView anim,task_t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_earn);



        //############# GETTING CON TYPE ######################
        final Intent intent=getIntent();
        clickor="";

        task_type=intent.getStringExtra("type");
        bnr=intent.getStringExtra("banner");
        intr=intent.getStringExtra("inter");
        taskexit="";
        adsloaded="no";



        anim=findViewById(R.id.anim);
        click="";

        task_t=findViewById(R.id.text_t);
        task_t.setText(intent.getStringExtra("con"));


        AudienceNetworkAds.initialize(this);


        //############# CONDITION TO CHECK TYPE ###############
        if(task_type.length()==1){
            taskbal=10;

        } if(task_type.length()==2){
            taskbal=500;
            click="no";


        } if(task_type.length()==3){
            taskbal=500;

        }

        //############# GETTING USER DETAILS ####################
        user = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Firebase.setAndroidContext(this);

        //############### BANNER AD ############################
        adView=new AdView(getApplicationContext(),bnr, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        //################## INTERSTITIAL AD ####################
        interstitialAd=new InterstitialAd(this,intr);

        InterstitialAdListener ad=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


                if(adsloaded.length()==2){
                    adsloaded="yes";


                    //################ FOR TYPE 1 ##########################
                    if(task_type.length()==1){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                anim.setText("9");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        anim.setText("8");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                anim.setText("7");
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        anim.setText("6");
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                anim.setText("5");
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        anim.setText("4");
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                anim.setText("3");
                                                                                new Handler().postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        anim.setText("2");
                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {

                                                                                                if(taskexit.length()==0){
                                                                                                anim.setText("1");
                                                                                                completeit();
                                                                                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                                else{Toast.makeText(getApplicationContext(), "Impression Failed", Toast.LENGTH_SHORT).show();}
                                                                                            }
                                                                                        },800);
                                                                                    }
                                                                                }, 800);

                                                                            }
                                                                        }, 800);

                                                                    }
                                                                }, 800);
                                                            }
                                                        }, 800);

                                                    }
                                                }, 800);
                                            }
                                        }, 800);

                                    }
                                }, 800);

                            }
                        }, 800);

                    }
                    else if (task_type.length()==2){
                        Toast.makeText(getApplicationContext(),"Click This Ad",Toast.LENGTH_SHORT).show();

                    }

                    else if (task_type.length()==3)
                    {
                        Toast.makeText(getApplicationContext(),"Install App",Toast.LENGTH_SHORT).show();
                        appsBefore=getPackageManager().getInstalledApplications(0).size();
                    }

                }

                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

                if (task_type.length()==1){
                }
                else if(task_type.length()==2){

                    Toast.makeText(getApplicationContext(),"Wait for 20 seconds",Toast.LENGTH_SHORT).show();
                    clickor="yes";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click="yes";
                        }
                    }, 18000);

                }
                else if (task_type.length()==3)
                {
                    Toast.makeText(getApplicationContext(),"Download This App",Toast.LENGTH_SHORT).show();
                    clickor="yes";
                }

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(ad);
        interstitialAd.loadAd();

        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(),"Ad not showing try after some time",Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onAdLoaded(Ad ad) {

                if(adsloaded.length()==2){
                    adsloaded="yes";

                    //################ FOR TYPE 1 ##########################
                    if(task_type.length()==1){


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                anim.setText("9");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        anim.setText("8");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                anim.setText("7");
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        anim.setText("6");
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                anim.setText("5");
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        anim.setText("4");
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                anim.setText("3");
                                                                                new Handler().postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        anim.setText("2");
                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                if (taskexit.length()==0){
                                                                                                anim.setText("1");
                                                                                                completeit();
                                                                                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                                else{Toast.makeText(getApplicationContext(), "Impression Failed", Toast.LENGTH_SHORT).show();}
                                                                                            }
                                                                                        },800);
                                                                                    }
                                                                                }, 800);

                                                                            }
                                                                        }, 800);

                                                                    }
                                                                }, 800);
                                                            }
                                                        }, 800);

                                                    }
                                                }, 800);
                                            }
                                        }, 800);

                                    }
                                }, 800);

                            }
                        }, 800);

                    }
                    else if (task_type.length()==2){
                        Toast.makeText(getApplicationContext(),"Click This Ad",Toast.LENGTH_SHORT).show();

                    }

                    else if (task_type.length()==3)
                    {
                        Toast.makeText(getApplicationContext(),"Install App",Toast.LENGTH_SHORT).show();
                        appsBefore=getPackageManager().getInstalledApplications(0).size();
                    }

                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                if (task_type.length()==1){
                }
                else if(task_type.length()==2){

                    Toast.makeText(getApplicationContext(),"Wait for 20 seconds",Toast.LENGTH_SHORT).show();
                    clickor="yes";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click="yes";
                        }
                    }, 18000);

                }
                else if (task_type.length()==3)
                {
                    Toast.makeText(getApplicationContext(),"Download This App",Toast.LENGTH_SHORT).show();
                    clickor="yes";
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    private void completeit() {

        getimp=new Firebase(f_link.link+"task/");
        Addm=new Firebase(f_link.link+"user/");




        getimp.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int views=Integer.parseInt(dataSnapshot.child(user).child("view").getValue().toString());
                views=views+1;
                getimp.child(user).child("view").setValue(String.valueOf(views));


                Addm.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        int income=Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                        income=income+taskbal;
                        Addm.child(user).child("income").setValue(String.valueOf(income));

                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                        Toast.makeText(getApplicationContext(),firebaseError.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

                finish();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(getApplicationContext(),firebaseError.getMessage(),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    // Rewards the user's referrer, where he has one (and that referrer's referrer), and counts the finished task
    private void counttask() {

        countit=new Firebase(f_link.link+"task/");
        level1=new Firebase(f_link.link+"user/");

        level1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(!dataSnapshot.child(user).child("By").exists()){
                    return;
                }
                String referrer=dataSnapshot.child(user).child("By").getValue().toString();

                int income=Integer.parseInt(dataSnapshot.child(referrer).child("income").getValue().toString());
                int reward=7;
                income=income+reward;
                level1.child(referrer).child("income").setValue(String.valueOf(income));

                int referralIncome=Integer.parseInt(dataSnapshot.child(referrer).child("R").getValue().toString());
                referralIncome=referralIncome+reward;
                level1.child(referrer).child("R").setValue(String.valueOf(referralIncome));

                if(dataSnapshot.child(referrer).child("By").exists()){

                    String referrer2=dataSnapshot.child(referrer).child("By").getValue().toString();

                    int income2=Integer.parseInt(dataSnapshot.child(referrer2).child("income").getValue().toString());
                    int reward2=4;
                    income2=income2+reward2;
                    level1.child(referrer2).child("income").setValue(String.valueOf(income2));

                    int referralIncome2=Integer.parseInt(dataSnapshot.child(referrer2).child("R").getValue().toString());
                    referralIncome2=referralIncome2+reward2;
                    level1.child(referrer2).child("R").setValue(String.valueOf(referralIncome2));
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        countit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child(user).child("total").exists()){

                    int total=Integer.parseInt(dataSnapshot.child(user).child("total").getValue().toString());
                    total=total+1;
                    countit.child(user).child("total").setValue(String.valueOf(total));
                }
                else {countit.child(user).child("total").setValue("1");}
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (clickor.length()==3) {

            if (task_type.length() != 1) {
                //################# FOR TYPE 2 ##########################
                if (task_type.length() == 2) {

                    if (click.length() == 3) {
                        Toast.makeText(getApplicationContext(), "Click Success", Toast.LENGTH_SHORT).show();
                        counttask();
                        completeit();

                    } else {
                        Toast.makeText(getApplicationContext(), "Click Failed", Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }
                //################# FOR TYPE 3 ##########################
                else if (task_type.length() == 3) {

                    appsAfter = getPackageManager().getInstalledApplications(0).size();
                    if (appsBefore == appsAfter) {
                        Toast.makeText(getApplicationContext(), "Install Failed", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Install Sucess", Toast.LENGTH_SHORT).show();
                        counttask();
                        completeit();

                    }


                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        taskexit="22";
        finish();
        Toast.makeText(getApplicationContext(),"Wait for task to be completed",Toast.LENGTH_SHORT).show();
    }
}
