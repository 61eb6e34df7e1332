/*
 * A plain Serializable game record with public fields. url_type decides whether url is played as a
 * web game or downloaded.
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

import java.io.Serializable;

/**
 * A game of the game centre: url_type 0 is a web game played at url, any other value a game to
 * download from url.
 */
public class GameItem implements Serializable {
    public int game_id;
    public String name;
    public String desc;
    public String icon_url;
    public String url;
    public int url_type;
}
