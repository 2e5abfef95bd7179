/*
 * Offline dashboard that keeps a user type, taken from saved state or from the launching intent.
 * It passes that type as the userType extra to the add-announce, wall and map screens. On each
 * resume it sets the title and billboard image for that type.
 */
package mike.ostia.rm.autostop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Offline dashboard for Passengers and Drivers. The user type is taken
 * from the launching intent or the saved instance state.
 * 
 *
 */
public class OfflineActivity extends FragmentActivity implements View.OnClickListener  {
	
	private int userType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_dash_cont);
		initState(savedInstanceState);
	}
	
	private void initState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// Saved state is read before the intent, so a recreated activity keeps the value
			// written in onSaveInstanceState.
			userType = savedInstanceState.getInt("userType");
		}else{
			// Without saved state the intent must carry extras, because getExtras() is used
			// directly; a missing userType key reads as 0, which gives the passenger layout.
			userType = getIntent().getExtras().getInt("userType");
		}
		
		
		((Button)findViewById(R.id.bAdd)).setOnClickListener(this);
		((Button)findViewById(R.id.bWall)).setOnClickListener(this);
		((Button)findViewById(R.id.bMaps)).setOnClickListener(this);
	}
		
	@Override
	protected void onResume(){
		super.onResume();
		customizeUIForUserType();
	}
	
	private void customizeUIForUserType() {
		// 0 selects the passenger title and billboard and 1 the driver ones; any other value
		// leaves the layout's defaults.
		switch (userType) {
			case 0:
				setTitle(getString(R.string.title_offline_passenger));	
				((ImageView) findViewById(R.id.ivBillboard)).setBackgroundResource(R.drawable.bill_o_p);
				break;
			case 1:
				setTitle(getString(R.string.title_offline_driver));
				((ImageView) findViewById(R.id.ivBillboard)).setBackgroundResource(R.drawable.bill_o_d);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("userType", userType);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bAdd:
			showAddAnnounceDialog();
			break;
		case R.id.bWall:
			showWall();
			break;
		case R.id.bMaps:
			showMap();
			break;
		}
	}
	
	private void showMap() {
		Intent mapIntent = new Intent(this, OfflineMapActivity.class);
		mapIntent.putExtra("userType", userType);
		startActivity(mapIntent);	
		
	}

	private void showWall() {
		Intent intent = new Intent(this,WallActivity.class);
		intent.putExtra("userType",userType);
		startActivity(intent);		
	}
	
	private void showAddAnnounceDialog() {
		Intent intent = new Intent(this, AddAnnounceActivity.class);
		intent.putExtra("userType",userType);
		startActivity(intent);
	}

}
