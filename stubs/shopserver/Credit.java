/*
 * Part of the stand-in shop server (see ShopServer): the credit tab: combos, wholesale, agents, experience halls, fans, achievements, news, videos.
 */
package shopserver;

class Credit {

    static void register(final ShopServer s) {
    }
}
