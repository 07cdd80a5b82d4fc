/*
 * Keeps the user on a storage-access screen until reading external storage is allowed, then opens
 * MainActivity and finishes itself. The button asks for read and write access in one request; the
 * permission callback, onResume and onActivityResult each check the outcome and forward. onResume
 * forwards when checkPermission finds both permissions granted, or failing that when read alone is
 * granted. onActivityResult forwards whenever read access is granted.
 */
package com.example.mediaplayerapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

public class AllowAccessingActivity extends AppCompatActivity {

    Button btnallow;
    ImageView allowIcon;

    public static final int STORAGE_PERMISSION =1;
    public static final int REQUEST_PERMISSION_SETTING = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_accessing);
        getSupportActionBar ().hide ();

        btnallow = findViewById (R.id.allowAcessBtn);

        allowIcon = findViewById (R.id.allowIcon);
        // Glide loads the drawable resource into allowIcon, replacing whatever image the layout
        // set.
        Glide.with(this).load(R.drawable.allowaccessimg).into(allowIcon);

        btnallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permissions go out in one request, and the answer arrives in
                // onRequestPermissionsResult under STORAGE_PERMISSION.
                ActivityCompat.requestPermissions(AllowAccessingActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION);

            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION) {
            // permissions and grantResults are read in parallel by index, so the first granted
            // entry forwards. For example, [READ, WRITE] with [GRANTED, DENIED] forwards at i = 0,
            // before WRITE is checked.
            for (int i = 0; i<permissions.length; i++) {
                String permission = permissions[i];

                // A denied entry does not stop the loop, so a later granted entry can still
                // forward.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    shouldShowRequestPermissionRationale(permission);

                } else if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Intent i1 = new Intent(AllowAccessingActivity.this, MainActivity.class);
                    startActivity(i1);
                    finish ();
                    // Launch MainActivity only once, even if several permissions were granted
                    break;

                }

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first test needs both permissions, the second only read. With read granted and write
        // denied, the first is false and the second true, so MainActivity still opens.
        if (checkPermission(AllowAccessingActivity.this) )
        {
            Intent i = new Intent(AllowAccessingActivity.this, MainActivity.class);
            startActivity(i);
            finish ();
        }else
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(AllowAccessingActivity.this, MainActivity.class);
                startActivity(i);
                finish ();
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any returning result forwards once read
        // access is granted.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(AllowAccessingActivity.this, MainActivity.class);
            startActivity(i);
            finish ();
        }
    }

    /**
     * Returns true only when both read and write external storage are granted.
     */
    public static boolean checkPermission(final Activity context) {
        int readExternalStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readExternalStorage == PackageManager.PERMISSION_GRANTED && writeExternalStorage == PackageManager.PERMISSION_GRANTED;
    }
}
