package com.melbenia;

/**
 * Not final: tests point link at their own server, and paths are appended after its trailing
 * slash.
 */
public class f_link {

    //########### FIREBASE DATABASE ROOT: the local stand-in (see README) ###########
    public static String link="http://localhost:5000/";
}
