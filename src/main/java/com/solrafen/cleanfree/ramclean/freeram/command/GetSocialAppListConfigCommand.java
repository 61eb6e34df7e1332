package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:GetSocialAppListConfigCommand
 */
public class GetSocialAppListConfigCommand {
}
