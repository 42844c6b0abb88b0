// Stand-in for the Firebase Realtime Database, which is a server and not served as a package here:
// a small working replacement that serves one JSON file as the database. The system property
// "database.file" names the file (default stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
