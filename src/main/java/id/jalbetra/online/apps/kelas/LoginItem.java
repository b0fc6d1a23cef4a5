package id.jalbetra.online.apps.kelas;

/**
 * Holds an antar_id and password pair; the no-argument constructor leaves both null.
 */
public class LoginItem {

    private String antar_id;
    private String password;

    public LoginItem(){

    }

    public LoginItem(String antar_id, String password){
        this.antar_id = antar_id;
        this.password = password;

    }
}
