/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

public class NetWorkStateChangeCommand {
}
