/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.ixrotor.util.virality.back;

public class FacebookAccess {
}
