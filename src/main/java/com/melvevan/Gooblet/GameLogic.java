package com.melvevan.Gooblet;

import java.util.ArrayList;
import java.util.Stack;

public class GameLogic {
	// holds the max and min values
	private int maxValue = 100;
	private int minValue = -100;
	/**
	 * current state including the board and pieces
	 */
	private State currentState = null;
	private int message;
	private Pawn[][] whitePwans;
	private Pawn[][] blackPwans;
	private ArrayList<Place> winLine = new ArrayList<>();

	public GameLogic() {

		// Each colour gets a 4 by 3 grid of pawns, built once here. newGame hands these same
		// arrays to every new State.
		this.whitePwans = new Pawn[4][3];
		this.blackPwans = new Pawn[4][3];
		for (int i = 0; i < whitePwans.length; i++) {
			for (int j = 0; j < this.whitePwans[0].length; j++) {

				this.whitePwans[i][j] = new Pawn(i, j, 'w');
				this.blackPwans[i][j] = new Pawn(i, j, 'b');

			}
		}

	}

	public void newGame(Character playingColor) {

		this.currentState = new State(playingColor, this.whitePwans, this.blackPwans);
		// Clears the previous game's winning line so it is not shown again.
		winLine.clear();

	}

	/**
	 * Switches player turn.
	 */
	public void switchPlayers() {
		currentState.switchPlayers();

	}

	/**
	 * Makes a human move.
	 * 
	 * @param m
	 *            the move
	 * @return True if this was a valid move otherwise False
	 */
	public boolean makeHumanMove(Move m) {
		if (isLegalMove(currentState, m)) {
			removeAndAddPawn(currentState, m);
			return true;
		}
		return false;
	}

	/**
	 * Removes and adds pawn.
	 * 
	 * @param m
	 *            the move
	 */
	public void removeAndAddPawn(Move m) {
		removeAndAddPawn(currentState, m);
	}

	/**
	 * The source stack is popped, and then m.getPawn() is pushed on the target cell. The pushed
	 * pawn is the move's pawn, not the popped one, so callers must pass the pawn that is on top of
	 * the source. An unknown panel name pops nothing but still pushes.
	 */
	public void removeAndAddPawn(State state, Move m) {
		int removeIt = -1;
		Place p = m.getFirstPlace();
		switch (m.getFirstPlace().getPanel()) { // panel=0-board , 1-pc ,
												// 2- human1 , 3 - human2
		case "board":
			removeIt = 0;
			break;
		case "pc":
			removeIt = 1;
			break;
		case "human1":
			removeIt = 2;
			break;
		case "human2":
			removeIt = 3;
			break;
		}
		switch (removeIt) {
		case 0:
			state.getBoard()[p.getRow()][p.getCol()].pop();

			break;
		case 1:
			// Side stacks are indexed by column only; the row of the place is ignored.
			state.getPcPawns()[p.getCol()].pop();
			break;
		case 2:
			state.getHuman1Pawns()[p.getCol()].pop();
			break;
		case 3:
			state.getHuman2Pawns()[p.getCol()].pop();
			break;
		}

		Pawn pushIt = m.getPawn();
		Place secondPlace = m.getSecondPlace();
		state.getBoard()[secondPlace.getRow()][secondPlace.getCol()].push(pushIt);
		state.setLastMove(m);
	}

	/**
	 * checks if someone winned.
	 * 
	 * @param state
	 *            the state
	 * @return true, if successful
	 */
	public boolean checkWin(State state) {
		// A line counts only if all newBoard.length cells have a top of the state's player; empty
		// cells add 0.
		Stack<Pawn>[][] newBoard = state.getBoard();
		int counter = 0;

		for (int i = 0; i < newBoard.length; i++) {
			for (int j = 0; j < newBoard.length; j++) {
				if (!newBoard[i][j].isEmpty()) {
					counter += isPlayer(state, newBoard[i][j].peek());
				}

			}
			if (counter == newBoard.length) {
				return true;
			}
			counter = 0;
		}

		for (int j = 0; j < newBoard.length; j++) {
			for (int i = 0; i < newBoard.length; i++) {
				if (!newBoard[i][j].isEmpty()) {
					counter += isPlayer(state, newBoard[i][j].peek());
				}

			}
			if (counter == newBoard.length) {
				return true;
			}
			counter = 0;
		}
		// check main diagonal win
		for (int i = 0; i < newBoard.length; i++) {
			if (!newBoard[i][i].isEmpty()) {

				counter += isPlayer(state, newBoard[i][i].peek());
			}

		}

		if (counter == newBoard.length) {
			return true;
		}

		counter = 0;
		// check secondery diagonal win
		for (int i = 0; i < newBoard.length; i++) {
			if (!newBoard[i][newBoard.length - 1 - i].isEmpty()) {

				counter += isPlayer(state, newBoard[i][newBoard.length - 1 - i].peek());
			}

		}
		if (counter == newBoard.length) {
			return true;
		}

		return false;
	}

	/**
	 * Returns 1 or 0 so that the results can be summed along a line.
	 */
	public int isPlayer(State s, Pawn p) {

		if (p.getColor().equals(getPlayerColor(s, s.getPlayer()))) {
			return 1;
		} else {
			return 0;
		}

	}

	/**
	 * y is the row and x is the column; side stacks read only x. An unknown panel returns null.
	 */
	public Pawn getPawnAt(String panel, int y, int x) {
		int panelIndex = -1;
		switch (panel) { // panel= 0=human1 1=human2 2=pc 3=board
		case "human1":
			panelIndex = 0;
			break;
		case "human2":
			panelIndex = 1;
			break;
		case "pc":
			panelIndex = 2;
			break;
		case "board":
			panelIndex = 3;
			break;
		}
		switch (panelIndex) {
		case 0:
			// Unlike the Place overload, this does not check for an empty side stack, and
			// Stack.peek throws EmptyStackException on one.
			return currentState.getHuman1Pawns()[x].peek();

		case 1:
			return currentState.getHuman2Pawns()[x].peek();
		case 2:
			return currentState.getPcPawns()[x].peek();
		case 3:
			if (!currentState.getBoard()[y][x].isEmpty())
				return currentState.getBoard()[y][x].peek();
			else
				return null;

		default:
			return null;

		}
	}

	public Pawn getPawnAt(Place p) {
		int panelIndex = -1;
		switch (p.getPanel()) { // panel= 0=human1 1=human2 2=pc 3=board
		case "human1":
			panelIndex = 0;
			break;
		case "human2":
			panelIndex = 1;
			break;
		case "pc":
			panelIndex = 2;
			break;
		case "board":
			panelIndex = 3;
			break;
		}

		switch (panelIndex) {
		case 0:
			if (currentState.getHuman1Pawns()[p.getCol()].isEmpty()) {
				return null;

			}
			return currentState.getHuman1Pawns()[p.getCol()].peek();
		case 1:

			if (currentState.getHuman2Pawns()[p.getCol()].isEmpty()) {
				return null;
			}
			return currentState.getHuman2Pawns()[p.getCol()].peek();
		case 2:

			if (currentState.getPcPawns()[p.getCol()].isEmpty()) {
				return null;
			}
			return currentState.getPcPawns()[p.getCol()].peek();

		case 3:
			if (!currentState.getBoard()[p.getRow()][p.getCol()].isEmpty()) {
				return currentState.getBoard()[p.getRow()][p.getCol()].peek();
			} else {
				return null;
			}

		default:
			return null;
		}
	}

	public String isGameOver() {
		// returns human1, pc, human2, tie or null

		return isGameOver(currentState);
	}

	/**
	 * Returns null when no row, column or diagonal is fully topped by one colour. Otherwise it
	 * returns the winner's name, or "tie" if complete lines of two different players exist. Every
	 * complete line is appended to winLine.
	 */
	public String isGameOver(State s) {
		Stack<Pawn>[][] newBoard = s.getBoard();

		String gameOver = null;
		int countWhite = 0;
		int countBlack = 0;
		int countRed = 0;

		for (int i = 0; i < newBoard.length; i++) {
			for (int j = 0; j < newBoard[0].length; j++) {
				if (!newBoard[i][j].isEmpty()) {
					Pawn topPawn = newBoard[i][j].peek();
					if (topPawn.getColor() == s.getHuman1Color()) {
						countWhite++;
					}
					if (topPawn.getColor() == s.getPcColor()) {
						countBlack++;
					}
					if (topPawn.getColor() == s.getHuman2Color()) {
						countRed++;
					}
				}
			}
			// A line is complete only when all newBoard.length tops share a colour; empty cells
			// count for nobody.
			if (countWhite == newBoard.length) {
				addRowToWin(i);
				gameOver = isTie(gameOver, "human1");
			}
			if (countBlack == newBoard.length) {
				addRowToWin(i);
				gameOver = isTie(gameOver, "pc");
			}
			if (countRed == newBoard.length) {
				addRowToWin(i);
				gameOver = isTie(gameOver, "human2");
			}
			countWhite = 0;
			countBlack = 0;
			countRed = 0;
		}

		for (int j = 0; j < newBoard[0].length; j++) {
			for (int i = 0; i < newBoard.length; i++) {
				if (!newBoard[i][j].isEmpty()) {
					Pawn topPawn = newBoard[i][j].peek();
					if (topPawn.getColor() == s.getHuman1Color()) {
						countWhite++;
					}
					if (topPawn.getColor() == s.getPcColor()) {
						countBlack++;
					}
					if (topPawn.getColor() == s.getHuman2Color()) {
						countRed++;
					}
				}
			}
			if (countWhite == newBoard.length) {
				addColToWin(j);
				gameOver = isTie(gameOver, "human1");
			}
			if (countBlack == newBoard.length) {
				addColToWin(j);
				gameOver = isTie(gameOver, "pc");
			}
			if (countRed == newBoard.length) {
				addColToWin(j);
				gameOver = isTie(gameOver, "human2");
			}
			countWhite = 0;
			countBlack = 0;
			countRed = 0;
		}

		// check main diagonal win
		for (int i = 0; i < newBoard.length; i++) {
			if (!newBoard[i][i].isEmpty()) {
				Pawn topPawn = newBoard[i][i].peek();
				if (topPawn.getColor() == s.getHuman1Color()) {
					countWhite++;
				}
				if (topPawn.getColor() == s.getPcColor()) {
					countBlack++;
				}
				if (topPawn.getColor() == s.getHuman2Color()) {
					countRed++;
				}
			}
		}

		if (countWhite == newBoard.length) {
			addMainDiagonalToWin();
			gameOver = isTie(gameOver, "human1");
		}
		if (countBlack == newBoard.length) {
			addMainDiagonalToWin();
			gameOver = isTie(gameOver, "pc");
		}
		if (countRed == newBoard.length) {
			addMainDiagonalToWin();
			gameOver = isTie(gameOver, "human2");
		}
		countWhite = 0;
		countBlack = 0;
		countRed = 0;
		// check secondary diagonal win
		for (int i = 0; i < newBoard.length; i++) {
			if (!newBoard[i][newBoard.length - 1 - i].isEmpty()) {
				Pawn topPawn = newBoard[i][newBoard.length - 1 - i].peek();

				if (topPawn.getColor() == s.getHuman1Color()) {
					countWhite++;
				}
				if (topPawn.getColor() == s.getPcColor()) {
					countBlack++;
				}
				if (topPawn.getColor() == s.getHuman2Color()) {
					countRed++;
				}
			}
		}

		if (countWhite == newBoard.length) {
			addSecondarayDiagonalToWin();
			gameOver = isTie(gameOver, "human1");
		}
		if (countBlack == newBoard.length) {
			addSecondarayDiagonalToWin();
			gameOver = isTie(gameOver, "pc");
		}
		if (countRed == newBoard.length) {
			addSecondarayDiagonalToWin();
			gameOver = isTie(gameOver, "human2");
		}

		return gameOver;
	}

	/**
	 * Makes pc move it can also do random move.
	 * 
	 * @return the move
	 */
	public Move makePCMove() {
		System.out.println("Game Difficulty is=" + U.GAME_DIFFICULTY);
		State pc;
		// Truncating to int keeps only the low 32 bits, but the difference of two truncated
		// readings is still the right elapsed time for any interval under about 24 days.
		int startTime = (int) System.currentTimeMillis();

		// The move is made in the game that was searched, so a new game started meanwhile is left
		// as it is.
		State searched = currentState;
		State s = new State(searched);
		// The null lastMove marks this copy as the search root; minimax relies on it to decide
		// where to record the chosen move.
		s.setLastMove(null); // to avoid problems with move

		try {
			pc = minimax(s, U.MINIMAX_DEPTH, U.MINIMAX_RUNNING_TIME, true);
		} catch (StackOverflowError e) {
			System.out.println("");
			System.out.println("Minimax error(Stack overflow). Making a random move"); // test
			ArrayList<State> genMoves = getAllLegalStates(searched, true);
			// If there are no legal states, nextInt(0) throws IllegalArgumentException.
			pc = genMoves.get(U.RND.nextInt(genMoves.size())); // random
																// move
		}

		int endTime = (int) System.currentTimeMillis();
		int runningTime = endTime - startTime;

		System.out.println("Running time is =" + runningTime); // test
		System.out.println("Last Value=" + pc.getScore()); // test
		System.out.println("move=" + pc.getLastMove()); // test

		// update board
		removeAndAddPawn(searched, pc.getLastMove());

		return pc.getLastMove();

	}

	/**
	 * Minimax.
	 *
	 * @param s
	 *            the s
	 * @param depthRemaining
	 *            the depth remaining
	 * @param timeRemaining
	 *            the time remaining
	 * @param maxPlayer
	 *            the max player
	 * @return the state
	 */
	/*
	 * Returns a State: 1- if it has reached a terminal state, the maximum search
	 * depth or the time limit, returns the evaluated state 2- otherwise retrieves
	 * all states resulting from possible moves given the current state, s, and
	 * calls minimax recursively for each one of these 3- keeps the maximum (or
	 * minimum) of these values and returns the state with that value.
	 */

	private State minimax(State s, int depthRemaining, Integer timeRemaining, boolean maxPlayer) {
		State returnState = new State(s);

		// A null timeRemaining means no time limit. Terminal positions, depth 0 and exhausted time
		// are all scored by eval.
		if (timeRemaining != null && timeRemaining <= 0 || depthRemaining == 0 || isGameOver(s) != null) {
			returnState.setScore(eval(s));
			// isGameOver and eval append to winLine while searching, so it is cleared here and
			// below to keep search positions out of the highlighted line.
			winLine.clear();
			return returnState;

		}
		winLine.clear();
		ArrayList<State> genMoves = getAllLegalStates(s, maxPlayer);

		if (maxPlayer) { // max player (it is the first)

			// set to a value lower than lowest possible score. This way if you
			// play badly, you still have a decision.
			returnState.setScore(-Integer.MAX_VALUE);
			Integer beginTime = timeRemaining;
			for (int i = 0; i < genMoves.size(); i++) {
				int startTime = (int) System.currentTimeMillis();
				// beginTime drops by each child's elapsed time, so later children get less budget
				// than earlier ones.
				State miniMaxMoveGreedy = minimax(genMoves.get(i), depthRemaining - 1, beginTime, !maxPlayer);
				if (returnState.getScore() < miniMaxMoveGreedy.getScore()) {
					// Only the root state reaches this branch, because makePCMove clears its
					// lastMove while every generated child gets one from removeAndAddPawn. So only
					// the top call copies the winning child's move, and deeper levels pass up just
					// the score.
					if (s.getLastMove() == null) {
						returnState.setScore(miniMaxMoveGreedy.getScore());
						returnState.setLastMove(miniMaxMoveGreedy.getLastMove());

					} else
						returnState.setScore(miniMaxMoveGreedy.getScore());
				}
				// maxValue is what eval gives a pc win, so no later child can score higher and the
				// rest are skipped.
				if (returnState.getScore() == maxValue) {
					return returnState;

				}

				int endTime = (int) System.currentTimeMillis();
				int runningTime = endTime - startTime;
				if (beginTime != null)
					beginTime -= runningTime;
			}
		} else { // min player (it is the second)
			// set to a value higher than highest possible score. This way if you
			// play
			// badly, you still have a decision.
			returnState.setScore(Integer.MAX_VALUE);
			for (int i = 0; i < genMoves.size(); i++) {
				int startTime = (int) System.currentTimeMillis();
				State hopefullyBeatableStateFromTheFirstMax = minimax(genMoves.get(i), depthRemaining - 1,
						timeRemaining, !maxPlayer);

				if (returnState.getScore() > hopefullyBeatableStateFromTheFirstMax.getScore()) {
					returnState.setScore(hopefullyBeatableStateFromTheFirstMax.getScore());
				}
				// minValue is what eval gives a human1 win, so this is the best the min side can
				// reach.
				if (returnState.getScore() == minValue) {
					return returnState;
				}
				int endTime = (int) System.currentTimeMillis();
				int runningTime = endTime - startTime;
				if (timeRemaining != null)
					timeRemaining -= runningTime;
			}
		}
		return returnState;

	}

	/**
	 * Evaluation function.
	 *
	 * @param s
	 *            the s
	 * @return the score
	 */
	private Integer eval(State s) {
		String gameOver = isGameOver(s);
		if (gameOver != null) {
			// When GAME_DIFFICULTY is 2, a pc win is not scored and all heuristics below are
			// skipped. Every position then scores 0 except a human1 win, which scores minValue.
			if (U.GAME_DIFFICULTY != 2 && gameOver == "pc") { // EASY ,NORMAL
				return maxValue; // pc wins
			}
			if (gameOver == "human1") {
				return minValue; // player wins
			}
		}

		int evaluation = 0;
		// check opertunities
		if (U.GAME_DIFFICULTY != 2) {// EASY and NORMAL

			// Own opportunities count twice. For example, pc 6 and human1 4 gives 6*2 - 4 = 8.
			evaluation += opertunities(s, "pc") * 2 - opertunities(s, "human1");
		}
		// check block
		if (U.GAME_DIFFICULTY != 2) { // EASY and NORMAL
			evaluation += block(s, "pc") - block(s, "human1");

		}

		// check hide
		if (U.GAME_DIFFICULTY != 2)
			evaluation += hide(s, "pc") * 2 - hide(s, "human1");

		return evaluation;
	}

	/**
	 * Gets all legal states.
	 *
	 * @param s
	 *            the s
	 * @param maxPlayer
	 *            the max player
	 * @return the all legal states
	 */
	private ArrayList<State> getAllLegalStates(State s, boolean maxPlayer) {

		ArrayList<State> LegalStates = new ArrayList<>();
		Stack<Pawn>[] playerPawns;
		Character playerColor;
		String panel;
		// The max side always moves pc pawns and the min side always moves human1 pawns; human2
		// pawns are never generated.
		if (maxPlayer) {
			playerPawns = s.getPcPawns();
			playerColor = s.getPcColor();
			panel = "pc";
		} else {
			playerPawns = s.getHuman1Pawns();
			playerColor = s.getHuman1Color();
			panel = "human1";
		}

		// add all player's outside pawns and all their legal moves
		for (int i = 0; i < playerPawns.length; i++) {
			if (!playerPawns[i].isEmpty()) {
				Pawn movingPawn = playerPawns[i].peek();

				int size = movingPawn.getSize();
				// The row argument carries the pawn's size; for side stacks only the column is
				// read when the move is applied.
				ArrayList<State> legalStates = getLegalStatesForPawn(s, movingPawn, new Place(size, i, panel));
				LegalStates.addAll(legalStates);

			}
		}
		// add all player's pawns on board and all their legal moves
		Stack<Pawn>[][] b = s.getBoard();
		for (int i = 0; i < b.length; i++) {
			for (int j = 0; j < b[0].length; j++) {
				if (!b[i][j].isEmpty()) {
					Pawn movingPawn = b[i][j].peek();
					if (movingPawn.getColor() == playerColor) {
						ArrayList<State> legalStates = getLegalStatesForPawn(s, movingPawn, new Place(i, j, "board"));
						LegalStates.addAll(legalStates);
					}
				}
			}
		}

		return LegalStates;

	}

	/**
	 * Checks run in this order: same place, any room for the pawn, empty target, then size.
	 * message is set only for some rejections and otherwise keeps its last value.
	 */
	private boolean isLegalMove(State s, Move m) {
		Stack<Pawn>[][] b = s.getBoard();
		Place placeFrom = m.getFirstPlace();
		Place placeTo = m.getSecondPlace();

		// avoid moving to the same place.
		if (placeFrom.equals(placeTo)) {
			return false;
		}
		if (!isAvaiblePlaceInBoard(s, m.getPawn())) {
			message = 53; // no free place for this pawn
			return false;
		}
		// if the place is empty on board
		if (b[placeTo.getRow()][placeTo.getCol()].isEmpty())
			return true;

		// check if it's a free place for a movement.
		Pawn placedPawn = b[placeTo.getRow()][placeTo.getCol()].peek();
		if (placedPawn.getSize() < m.getPawn().getSize()) {
			// Covering a smaller pawn straight from a side stack needs three other-coloured pawns
			// in a line through the target; a pawn already on the board may cover freely.
			if (isPlaceFromExternalStack(placeFrom)) {
				if (areThereThreeOppononentPwansInLine(s, m)) {
					return true;
				} else {
					message = 77; // needs three opponent pawns in the same line
					return false;
				}
			} else {
				return true;
			}
		} else if (placedPawn.getSize() == m.getPawn().getSize()) {
			message = 54; // same size
			return false;
		} else {
			message = 55; // placed pawn is bigger
			return false;
		}
	}

	/**
	 * Gets the all moves for one pawn.
	 *
	 * @param s
	 *            the s
	 * @param movingPawn
	 *            the moving pawn
	 * @param placeFrom
	 *            the place the pawn is moved from
	 * @return the all states
	 */
	private ArrayList<State> getLegalStatesForPawn(State s, Pawn movingPawn, Place placeFrom) {

		Move m;
		Place placeTo;
		ArrayList<State> LegalStates = new ArrayList<>();
		Stack<Pawn>[][] b = s.getBoard();
		for (int i = 0; i < b.length; i++) {
			for (int j = 0; j < b[0].length; j++) {
				placeTo = new Place(i, j, "board");
				m = new Move(movingPawn, placeFrom, placeTo);
				if (isLegalMove(s, m)) {
					// Each legal move is applied to its own copy of s, so s itself is not changed.
					State legalState = new State(s);
					removeAndAddPawn(legalState, m);
					LegalStates.add(legalState);
				}
			}
		}
		return LegalStates;

	}

	public ArrayList<Place> getWinLine() {
		return winLine;
	}

	/**
	 * These helpers assume a 4 by 4 board.
	 */
	private void addRowToWin(int i) {
		for (int j = 0; j < 4; j++) {
			winLine.add(new Place(i, j, "board"));
		}
	}

	private void addColToWin(int j) {
		for (int i = 0; i < 4; i++) {
			winLine.add(new Place(i, j, "board"));
		}
	}

	private void addMainDiagonalToWin() {

		for (int i = 0; i < 4; i++) {
			winLine.add(new Place(i, i, "board"));
		}

	}

	private void addSecondarayDiagonalToWin() {

		for (int i = 0; i < 4; i++) {
			winLine.add(new Place(i, 3 - i, "board"));
		}
	}

	public State getCurrentState() {
		return currentState;
	}

	public Pawn[][] getWhitePwans() {
		return whitePwans;
	}

	public Pawn[][] getBlackPwans() {
		return blackPwans;
	}

	/**
	 * Sums size + 1 of the player's top pawns over every row, column and diagonal that holds no
	 * opponent top. A row with own sizes 0 and 2 and no opponent adds 1 + 3 = 4.
	 */
	private int opertunities(State s, String player) {
		Character colorPlayer = getPlayerColor(s, player);
		Character opponentColor = getEnemyColor(s, player);

		Stack<Pawn>[][] board = s.getBoard();
		int sum = 0;
		int countOpponent = 0;
		int oportunites = 0;
		// horizontal
		for (int i = 0; i < board.length; i++) {
			countOpponent = 0;
			oportunites = 0;
			for (int j = 0; j < board[0].length; j++) {

				if (!board[i][j].isEmpty()) {
					Pawn topPawn = board[i][j].peek();
					if (topPawn.getColor() == colorPlayer) {
						oportunites += topPawn.getSize() + 1; // opertunites
					}
					if (topPawn.getColor() == opponentColor) {
						countOpponent++; // count enemy pawns (if 0 - no
											// opponents)
					}
				}
			}
			if (countOpponent == 0) {
				sum += oportunites;
			}
		}
		// vertical
		for (int j = 0; j < board[0].length; j++) {
			countOpponent = 0;
			oportunites = 0;
			for (int i = 0; i < board.length; i++) {

				if (!board[i][j].isEmpty()) {
					Pawn topPawn = board[i][j].peek();
					if (topPawn.getColor() == colorPlayer) {
						oportunites += topPawn.getSize() + 1; // opertunites
					}
					if (topPawn.getColor() == opponentColor) {
						countOpponent++; // count enemy pawns (if 0 - no
											// opponents)
					}
				}
			}
			if (countOpponent == 0) {
				sum += oportunites;
			}

		}
		countOpponent = 0;
		oportunites = 0;
		// diagonal check
		for (int i = 0; i < board.length; i++) {
			if (!board[i][i].isEmpty()) {
				Pawn topPawn = board[i][i].peek();
				if (topPawn.getColor() == colorPlayer) {
					oportunites += topPawn.getSize() + 1; // opertunites
				}
				if (topPawn.getColor() == opponentColor) {
					countOpponent++; // count enemy pawns (if 0 - no opponents)
				}
			}

		}
		if (countOpponent == 0) {
			sum += oportunites;
		}
		countOpponent = 0;
		oportunites = 0;
		// anti diagonal check
		for (int i = 0; i < board.length; i++) {
			if (!board[i][board.length - 1 - i].isEmpty()) {
				Pawn topPawn = board[i][board.length - 1 - i].peek();
				if (topPawn.getColor() == colorPlayer) {
					oportunites += topPawn.getSize() + 1; // opertunites
				}
				if (topPawn.getColor() == opponentColor) {
					countOpponent++; // count enemy pawns (if 0 - no opponents)
				}
			}

		}
		if (countOpponent == 0) {
			sum += oportunites;
		}

		return sum;
	}

	/**
	 * Scores only lines holding at least one opponent top: +1 per opponent pawn and size + 11 per
	 * own pawn. In a row with three opponent pawns and one own pawn of size 1, this gives 3 + 12 +
	 * 40 = 55.
	 */
	private int block(State s, String player) {

		Character colorPlayer = getPlayerColor(s, player);
		Character opponentColor = getEnemyColor(s, player);

		Stack<Pawn>[][] board = s.getBoard();
		int score = 0;
		int countOpponent = 0;
		int countPlayer = 0;
		int oportunites = 0;

		// horizontal
		for (int i = 0; i < board.length; i++) {
			countOpponent = 0;
			oportunites = 0;
			countPlayer = 0;
			for (int j = 0; j < board[0].length; j++) {

				if (!board[i][j].isEmpty()) {
					Pawn topPawn = board[i][j].peek();
					if (topPawn.getColor() == opponentColor) {
						countOpponent++;
						oportunites++; // count enemy pawns (if 0 - no
										// opponents)
					}
					if (topPawn.getColor() == colorPlayer) {
						countPlayer++;
						oportunites += topPawn.getSize() + 1 + 10; // opertunites
					}
				}
			}
			if (countOpponent > 0) {
				score += oportunites;
				// bonus for blocking a row of three opponent pawns
				if (countOpponent == 3 && countPlayer == 1) {
					score += 40;
				}
			}

		}

		// vertical
		for (int j = 0; j < board[0].length; j++) {
			countOpponent = 0;
			oportunites = 0;
			for (int i = 0; i < board.length; i++) {

				if (!board[i][j].isEmpty()) {
					Pawn topPawn = board[i][j].peek();
					if (topPawn.getColor() == opponentColor) {
						countOpponent++;
						oportunites++; // count enemy pawns (if 0 - no
										// opponents)
					}
					if (topPawn.getColor() == colorPlayer) {
						oportunites += topPawn.getSize() + 1 + 10; // opertunites
					}
				}
			}
			if (countOpponent > 0) {
				score += oportunites;
			}
		}

		countOpponent = 0;
		oportunites = 0;
		// diagonal check
		for (int i = 0; i < board.length; i++) {
			if (!board[i][i].isEmpty()) {
				Pawn topPawn = board[i][i].peek();
				if (topPawn.getColor() == opponentColor) {
					countOpponent++;
					oportunites++; // count enemy pawns (if 0 - no opponents)
				}
				if (topPawn.getColor() == colorPlayer) {
					oportunites += topPawn.getSize() + 1 + 10; // opertunites
				}
			}
		}
		if (countOpponent > 0) {
			score += oportunites;
		}

		countOpponent = 0;
		oportunites = 0;
		// anti diagonal check
		for (int i = 0; i < board.length; i++) {
			if (!board[i][board.length - 1 - i].isEmpty()) {
				Pawn topPawn = board[i][board.length - 1 - i].peek();
				if (topPawn.getColor() == opponentColor) {
					countOpponent++;
					oportunites++; // count enemy pawns (if 0 - no opponents)
				}
				if (topPawn.getColor() == colorPlayer) {
					oportunites += topPawn.getSize() + 1 + 10; // opertunites
				}
			}

		}
		if (countOpponent > 0) {
			score += oportunites;
		}

		return score;
	}

	public void printGame() {
		printGame(currentState);
	}

	public void printGame(State s) {
		Stack<Pawn>[][] newBoard = s.getBoard();
		System.out.print("  ");
		for (int i = 0; i < newBoard.length; i++)
			System.out.print(String.valueOf(i) + "    ");

		System.out.println("");
		for (int i = 0; i < newBoard.length; i++) {
			System.out.print(String.valueOf(i) + " ");
			for (int j = 0; j < newBoard.length; j++) {
				if (newBoard[i][j].isEmpty()) {
					System.out.print("-    ");
				} else {
					Pawn tempPawn = newBoard[i][j].peek();
					System.out.print(tempPawn.getSize() + "(" + tempPawn.getNum() + ") ");
				}
			}
			System.out.println("");
		}
		Stack<Pawn>[] humanPawns = s.getHuman1Pawns();
		System.out.println("Human pawns:" + toString(humanPawns));

		Stack<Pawn>[] PCPawns = s.getPcPawns();
		System.out.println("PC pawns:" + toString(PCPawns));
	}

	/**
	 * For each cell topped by the player, adds size + 1 for every opponent pawn in that stack. A
	 * top pc pawn over an opponent pawn of size 1 adds 2. The stack is emptied and refilled in the
	 * same order, so the board is unchanged afterwards.
	 */
	private int hide(State s, String player) {

		Character colorPlayer = getPlayerColor(s, player);
		Character opponentColor = getEnemyColor(s, player);
		Stack<Pawn>[][] board = s.getBoard();
		int score = 0;
		for (int i = 0; i < board.length; i++) {
			for (int j = 0; j < board[0].length; j++) {

				// get cell
				if (!board[i][j].isEmpty()) {
					Pawn topPawn = board[i][j].peek();
					if (topPawn.getColor() == colorPlayer) {
						/*
						 * SEE HOW MANY OPPONENT PAWNS, HIDED FROM pc PAWNS.
						 */
						Stack<Pawn> temp = new Stack<>();
						while (!board[i][j].isEmpty()) {
							Pawn top = board[i][j].pop();
							if (top.getColor() == opponentColor) {
								// count the score of the opponent
								score += top.getSize() + 1; // opertunites
							}
							temp.push(top);
						}
						// restore the cell
						while (!temp.isEmpty()) {
							board[i][j].push(temp.pop());
						}
					}

				}
			}
		}

		return score;
	}

	/**
	 * Returns null for any name other than "pc", "human1" or "human2".
	 */
	private Character getPlayerColor(State s, String player) {
		Character playerColor = null;
		if (player.equals("pc")) {
			playerColor = s.getPcColor();
		}
		if (player.equals("human1")) {
			playerColor = s.getHuman1Color();
		}
		if (player.equals("human2")) {
			playerColor = s.getHuman2Color();
		}
		return playerColor;
	}

	private Character getEnemyColor(State s, String player) {
		Character opponentColor = null;

		if (player.equals("pc")) {
			opponentColor = s.getHuman1Color();
		}
		if (player.equals("human1")) {
			opponentColor = s.getPcColor();
		}
		return opponentColor;
	}

	/**
	 * Lists each stack from top to bottom, then pushes the pawns back so the stack keeps its
	 * order.
	 */
	private String toString(Stack<Pawn>[] a) {
		String $ = "{";
		for (int i = 0; i < a.length; i++) {
			$ += "{";
			Stack<Pawn> temp = new Stack<>();
			while (!a[i].isEmpty()) {
				Pawn top = a[i].peek();
				$ = $ + top.getSize() + "(" + top.getNum() + ")";
				temp.push(a[i].pop());
				if (!a[i].isEmpty()) {
					$ += ",";
				}
			}
			// restore the stack
			while (!temp.isEmpty())
				a[i].push(temp.pop());

			$ += "}";
			if (a.length - 1 != i) {
				$ += ",";
			}
		}
		$ += "}";

		return $;
	}

	public Character getPlayerColor() {
		Character colorPlayer = null;
		// Switching on a null String throws NullPointerException. Unknown names give null.
		switch (currentState.getPlayer()) {
		case "pc":
			colorPlayer = currentState.getPcColor();
			break;
		case "human1":
			colorPlayer = currentState.getHuman1Color();
			break;
		case "human2":
			colorPlayer = currentState.getHuman2Color();
			break;
		}
		return colorPlayer;
	}

	/**
	 * True as soon as any cell is empty or its top is strictly smaller than p.
	 */
	public boolean isAvaiblePlaceInBoard(State s, Pawn p) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (s.getBoard()[i][j].isEmpty()) {
					return true;
				} else {
					Pawn top = s.getBoard()[i][j].peek();
					if (p.getSize() > top.getSize()) {
						return true;
					}
				}
			}

		}
		return false;
	}

	public String getPlayer() {
		return currentState.getPlayer();
	}

	public int getMessage() {
		return message;
	}

	private boolean isPlaceFromExternalStack(Place p) {
		if (p.getPanel().equals("human1") || p.getPanel().equals("human2") || p.getPanel().equals("pc")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts top pawns whose colour differs from the mover's, so human2 pawns count too. A
	 * diagonal is examined only if the target lies on it.
	 */
	private boolean areThereThreeOppononentPwansInLine(State s, Move m) {
		Stack<Pawn>[][] b = s.getBoard();
		Place p = m.getSecondPlace();
		int row = p.getRow();
		int col = p.getCol();
		char pawnColor = m.getPawn().getColor();
		int counter = 0;
		// check row
		for (int i = 0; i < 4; i++) {
			if (b[row][i].isEmpty()) {
				continue;
			} else {
				if (b[row][i].peek().getColor() != pawnColor) {
					counter++;
				}
			}
		}
		if (counter >= 3) {
			return true;
		} else {
			counter = 0;
		}
		// check col
		for (int i = 0; i < 4; i++) {
			if (b[i][col].isEmpty()) {
				continue;
			} else {
				if (b[i][col].peek().getColor() != pawnColor) {
					counter++;
				}
			}
		}
		if (counter >= 3) {
			return true;
		} else {
			counter = 0;
		}

		// check first diagonal
		if (isPlaceInFirstDiagonal(p)) {
			for (int i = 0; i < 4; i++) {
				if (b[i][i].isEmpty()) {
					continue;
				} else {
					if (b[i][i].peek().getColor() != pawnColor) {
						counter++;
					}
				}
			}
			if (counter >= 3) {
				return true;
			} else {
				counter = 0;
			}
		}

		// check second diagonal
		if (isPlaceInSecondDiagonal(p)) {
			for (int i = 0; i < 4; i++) {
				if (b[i][3 - i].isEmpty()) {
					continue;
				} else {
					if (b[i][3 - i].peek().getColor() != pawnColor) {
						counter++;
					}
				}
			}
			if (counter >= 3) {
				return true;
			} else {
				counter = 0;
			}
		}

		// if not in one of the line rules above
		return false;
	}

	private boolean isPlaceInFirstDiagonal(Place p) {
		if (p.getPanel() == "board") {
			if (p.getRow() == p.getCol()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True exactly when row + col == 3, for example (1,2).
	 */
	private boolean isPlaceInSecondDiagonal(Place p) {
		if (p.getPanel() == "board") {
			for (int i = 0; i < 4; i++) {
				if (p.getRow() == i) {
					if (p.getCol() == 3 - i) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The first winner found sticks. The same player completing a second line keeps the name, and
	 * a different player turns the result into "tie".
	 */
	private String isTie(String gameOver, String player) {
		if (gameOver == null) {
			gameOver = player;
		} else if (gameOver != player) {
			gameOver = "tie";
		}
		return gameOver;
	}

}
