/*
 * Part of the stand-in shop server (see ShopServer): bank cards, cashier channels and collections, withdrawals and records, offline halls, messages, wallet and power.
 */
package shopserver;

class Money {

    static void register(final ShopServer s) {
    }
}
