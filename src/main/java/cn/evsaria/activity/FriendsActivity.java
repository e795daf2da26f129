/*
 * Declares a class with no members, so it carries no behavior.
 */
package cn.evsaria.activity;

public class FriendsActivity {}
