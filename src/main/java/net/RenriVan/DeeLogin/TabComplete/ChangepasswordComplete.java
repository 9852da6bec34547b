/*
 * Takes LoginComplete's completion unchanged, so /changepassword suggests nothing.
 */
package net.RenriVan.DeeLogin.TabComplete;

public class ChangepasswordComplete extends LoginComplete{
}
