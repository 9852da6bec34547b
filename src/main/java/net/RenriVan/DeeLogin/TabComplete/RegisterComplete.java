/*
 * Reuses LoginComplete unchanged, so /register arguments get no suggestions.
 */
package net.RenriVan.DeeLogin.TabComplete;

public class RegisterComplete extends LoginComplete{
}
