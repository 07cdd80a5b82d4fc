/*
 * Declares an empty public class in the models package with no members.
 */
package com.example.mediaplayerapp.Models;

public class testclass {
}
